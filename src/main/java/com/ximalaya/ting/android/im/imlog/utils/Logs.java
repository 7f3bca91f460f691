/*
 * Static wrappers over android.util.Log that write at info, debug, error or verbose level only
 * while isDebug is true, under either the fixed tag "Logs" or a tag the caller passes.
 */
package com.ximalaya.ting.android.im.imlog.utils;

import android.util.Log;

public class Logs {

	private static final String TAG = "Logs";
	/**
	 * Public and mutable, so any caller can silence every method here at runtime; it starts as
	 * true.
	 */
	public static boolean isDebug = true;

	private Logs() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void i(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			Log.e(TAG, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, msg);
		}
	}

	public static void v(String msg) {
		if (isDebug) {
			Log.v(TAG, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (isDebug) {
			Log.v(tag, msg);
		}
	}

}
