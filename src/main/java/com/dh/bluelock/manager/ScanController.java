package com.dh.bluelock.manager;

import com.dh.bluelock.callback.EventListener;

/**
 * Scan control plus a registry of listeners for EventListener callbacks.
 */
public interface ScanController {

	void start2();

	void setTimeout(int timeOut);

	void addListener(EventListener listener);

	void removeListener(EventListener listener);
}
