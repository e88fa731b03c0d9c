// Stand-in for the app's Universal Image Loader build: the failure reason handed to the listeners (the
// same object reaches a(String, View, b) and onLoadingFailed).
package com.nostra13.universalimageloader.core.assist;

public class FailReason extends b {

	public FailReason(Throwable cause) {
		super(cause);
	}
}
