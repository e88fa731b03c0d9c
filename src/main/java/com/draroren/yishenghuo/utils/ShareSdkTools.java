/*
 * Both public entry points ignore the image, app name and button arguments and delegate to share.
 * share builds an ACTION_SEND plain-text intent and shows the system chooser, titled with the
 * share title.
 */
package com.draroren.yishenghuo.utils;

import android.app.Activity;
import android.content.Intent;

/** Shares through the system chooser as plain text: title as subject, text and link as body. */
public class ShareSdkTools {

	public static void shareBasic(Activity activity, String title, String text, String imageUrl, String url, String appName) {
		share(activity, title, text, url);
	}

	public static void shareWithUrl(Activity activity, String title, String text, String imageUrl, String url,
			String buttonName, String buttonUrl) {
		share(activity, title, text, url);
	}

	private static void share(Activity activity, String title, String text, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Text and link are joined by one space, e.g. "Hi" and "u" give "Hi u"; a null text or url
		// appears as "null".
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
