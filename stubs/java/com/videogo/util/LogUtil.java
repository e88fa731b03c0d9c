// Stand-in for the EZ (videogo) camera SDK's logger.
package com.videogo.util;

import android.util.Log;

public class LogUtil {
	public static void debugLog(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
