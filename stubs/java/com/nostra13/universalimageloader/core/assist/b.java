// Stand-in for the app's Universal Image Loader build (obfuscated name core.assist.b): why a load failed.
// FailReason is its only kind.
package com.nostra13.universalimageloader.core.assist;

public abstract class b {

	private final Throwable cause;

	protected b(Throwable cause) {
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}
}
