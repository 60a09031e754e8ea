package com.cyreto.goodsorderinventory;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
