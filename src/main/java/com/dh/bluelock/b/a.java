package com.dh.bluelock.b;

/**
 * The lock manager as the app holds it: scanning and listeners.
 */
public interface a {

	/** Stops the scan. */
	void a();

	/** Scans for the given number of milliseconds. */
	void a(int timeoutMs);

	void a(com.dh.bluelock.a.a listener);

	void b(com.dh.bluelock.a.a listener);
}
