package com.cyreto.goodsorderinventory;

import android.util.Base64;

/**
 * Base64 for the files that travel inside the SOAP requests and answers.
 */
public class Base64Coder {

	public static String encodeByteToString(byte[] in, int off, int len) {
		return Base64.encodeToString(in, off, len, Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
