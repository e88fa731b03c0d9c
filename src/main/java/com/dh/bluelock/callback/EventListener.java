package com.dh.bluelock.callback;

import com.dh.bluelock.object.LEDevice;

/**
 * Callbacks for scan, connection and command results. The error code always comes first: the shown
 * callers pass 0 for success and -6 when a timeout message is dispatched.
 */
public interface EventListener {

	/** The scan has ended. */
	void onScanStopped(int errorCode);

	/** Connection state report (0 disconnected, 1 connecting, 2 connected); (-6,-6) on connect timeout. */
	void onConnectionStateChanged(int errorCode, int state);

	/** Device state: result and four values. */
	void onDeviceStateResult(int errorCode, int result, int value1, int value2, int value3);

	void onOpenLogResult(int errorCode, int value1, int value2, int value3, int value4, int value5, int value6);

	void onCardInfoResult(int errorCode, int maxRetries, int retryCount, String intervalMinutes, int durationDays);

	/** Setting read: the device id text. */
	void onReadSettingResult(int errorCode, String payload, int intervalSeconds);

	void onDeviceInfoResult(int errorCode, String userId, String recordData, int recordIndex);

	/**
	 * A lock board was found by the scan. Called once per scan result that passes the type filter;
	 * rssi is also stored on the device.
	 */
	void onDeviceFound(LEDevice device, int errorCode, int rssi);

	/** The link is up (connecting). */
	void onLinkUp(int errorCode);

	/** Disconnect report. */
	void onDisconnected(int errorCode, int state);

	/** Authorize (open) result. */
	void onAuthorizeResult(int errorCode);

	/** Bond state report; (0,1) when linked. */
	void onBondResult(int errorCode, int state);

	void onLockPasswordResult(int errorCode);

	void onDeleteAuthResult(int resultCode, int eventCode);

	void onDeviceSettingResult(int errorCode);

	/** Device command result. */
	void onDeviceCommandResult(int errorCode, int resultCode);

	void onGetTimeResult(int errorCode);

	void onSetTimeResult(int errorCode);

	void onAdminPasswordResult(int errorCode);

	void onAdminCardResult(int errorCode);

	void onVoiceResult(int errorCode);

	void onRefreshTimeResult(int errorCode);

	void onLineLogResult(int errorCode);
}
