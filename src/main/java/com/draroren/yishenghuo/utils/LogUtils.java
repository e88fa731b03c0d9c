/*
 * Gives the app one set of static log helpers over android.util.Log. The debug-level aliases all
 * funnel into d(tag, msg), and the info and error aliases into their own two-argument forms. The
 * one-argument variants supply the fixed app tag. Messages pass through String.valueOf, so a null
 * message is logged as the text "null" instead of being rejected.
 */
package com.draroren.yishenghuo.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "yishenghuo";

	/**
	 * tagFor and makeTag return the same thing: the class's simple name, e.g. LoginActivity for a
	 * class in com.draroren.yishenghuo.ui.view.
	 */
	public static String tagFor(Class<?> cls) {
		return cls.getSimpleName();
	}

	public static String makeTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void debugTag(String tag, String msg) {
		d(tag, msg);
	}

	public static void log(String msg) {
		d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void logDetail(String msg) {
		d(TAG, msg);
	}

	public static void logMessage(String msg) {
		d(TAG, msg);
	}

	public static void logTagged(String tag, String msg) {
		d(tag, msg);
	}

	public static void logWithTag(String tag, String msg) {
		d(tag, msg);
	}

	public static void print(String msg) {
		d(TAG, msg);
	}

	public static void print(String tag, String msg) {
		d(tag, msg);
	}

	public static void i(String msg) {
		info(TAG, msg);
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		error(TAG, msg);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	/**
	 * Unlike the other one-argument methods, warn calls Log.w directly with the fixed tag, and it
	 * has no tagged overload.
	 */
	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
