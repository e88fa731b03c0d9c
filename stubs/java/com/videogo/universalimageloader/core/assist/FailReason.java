// Stand-in for the EZ (videogo) SDK's bundled image loader: why a load failed.
package com.videogo.universalimageloader.core.assist;

public class FailReason {
	private final Throwable cause;

	public FailReason(Throwable cause) {
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}
}
