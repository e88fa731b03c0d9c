package com.dh.bluelock.manager;

import com.dh.bluelock.callback.EventListener;

/**
 * Scan control plus a registry of listeners for EventListener callbacks.
 */
public interface ScanController {

	/** Stops the scan. */
	void stopScan();

	/** Scans for the given number of milliseconds. */
	void startScan(int timeoutMs);

	void addListener(EventListener listener);

	void removeListener(EventListener listener);
}
