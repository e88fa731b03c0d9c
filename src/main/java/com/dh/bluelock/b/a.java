package com.dh.bluelock.b;

import com.dh.bluelock.callback.EventListener;

/**
 * The lock manager as the app holds it: scanning and listeners.
 */
public interface a {

	/** Stops the scan. */
	void a();

	/** Scans for the given number of milliseconds. */
	void a(int timeoutMs);

	void a(EventListener listener);

	void b(EventListener listener);
}
