/*
 * Holds the app's custom permission name as a nested-class constant.
 */
package com.cyreto.goodsorderinventory;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.cyreto.goodsorderinventory.permission.C2D_MESSAGE";
    }
}
