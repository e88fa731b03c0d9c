/*
 * Provides an empty receiver: onReceive ignores every intent, so a subclass must override it to
 * act on the board service's broadcasts.
 */
package com.dh.bluelock.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the receivers for the board service's broadcasts (connDevice, serviceAction, dataArrive).
 */
public class MsgBroadCastReceiver extends BroadcastReceiver {

	public MsgBroadCastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
