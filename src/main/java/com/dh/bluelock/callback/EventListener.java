package com.dh.bluelock.callback;

import com.dh.bluelock.object.LEDevice;

/**
 * Callbacks for scan, connection and command results. The error code always comes first: the shown
 * callers pass 0 for success and -6 when a timeout message is dispatched.
 */
public interface EventListener {

	void onScanStopped(int errorCode);

	void onScanStarted(int errorCode, int scanResult);

	void onDataReceived(int errorCode, int result, int econd, int kcond, int iCond);

	void onExtendedResult(int errorCode, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6);

	void onRetryResult(int errorCode, int maxRetries, int retryCount, String intervalMinutes, int durationDays);

	void onTimeWritten(int errorCode, String payload, int intervalSeconds);

	void onRecordRead(int errorCode, String userId, String recordData, int recordIndex);

	/**
	 * Called once per scan result that passes the type filter; rssi is also stored on the device.
	 */
	void onDeviceFound(LEDevice device, int errorCode, int rssi);

	void onBondChanged(int errorCode);

	void onBoardStatus(int errorCode, int status);

	void onConnectFailed(int errorCode);

	void onCommandSent(int errorCode, int commandType);

	void onDisconnected(int errorCode);

	void onPaired(int errorCode, int password);

	void onError(int errorCode);

	void onNotify(int errorCode, int status);

	void onPasswordRequired(int errorCode);

	void onAckTimeout(int errorCode);

	void onLinkLost(int errorCode);

	void onSyncFailed(int errorCode);

	void onReadFailed(int errorCode);

	void onWriteFailed(int errorCode);

	void onTimeout(int errorCode);
}
