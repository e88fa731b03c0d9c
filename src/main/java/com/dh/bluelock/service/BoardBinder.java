/*
 * Holds the service it is created with and returns that same instance to the bound client.
 */
package com.dh.bluelock.service;

import android.os.Binder;

/**
 * Hands the bound BluetoothBoardService to its client.
 */
public class BoardBinder extends Binder {
	private final BluetoothBoardService service;

	public BoardBinder(BluetoothBoardService service) {
		this.service = service;
	}

	public BluetoothBoardService getService() {
		return service;
	}
}
