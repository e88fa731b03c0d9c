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
	// BleManager reports its results under the names below; each one is carried by the callback above.

	default void onConnectionStateChanged(int errorCode, int state) { onScanStarted(errorCode, state); }

	default void onDisconnected(int errorCode, int state) { onBoardStatus(errorCode, state); }

	default void onBondResult(int errorCode, int state) { onCommandSent(errorCode, state); }

	default void onDeleteAuthResult(int resultCode, int eventCode) { onPaired(resultCode, eventCode); }

	default void onDeviceCommandResult(int errorCode, int resultCode) { onNotify(errorCode, resultCode); }

	default void onConnectionReady(int errorCode) { onBondChanged(errorCode); }

	default void onAuthorizeResult(int errorCode) { onConnectFailed(errorCode); }

	default void onLockPasswordResult(int errorCode) { onDisconnected(errorCode); }

	default void onDeviceSettingResult(int errorCode) { onError(errorCode); }

	default void onAdminPasswordResult(int errorCode) { onLinkLost(errorCode); }

	default void onAdminCardResult(int errorCode) { onSyncFailed(errorCode); }

	default void onGetTimeResult(int errorCode) { onPasswordRequired(errorCode); }

	default void onSetTimeResult(int errorCode) { onAckTimeout(errorCode); }

	default void onVoiceResult(int errorCode) { onReadFailed(errorCode); }

	default void onRefreshTimeResult(int errorCode) { onWriteFailed(errorCode); }

	default void onLineLogResult(int errorCode) { onTimeout(errorCode); }

	default void onDeviceStateResult(int errorCode, int result, int econd, int kcond, int iCond) {
		onDataReceived(errorCode, result, econd, kcond, iCond);
	}

	default void onOpenLogResult(int errorCode, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		onExtendedResult(errorCode, arg1, arg2, arg3, arg4, arg5, arg6);
	}

	default void onCardInfoResult(int errorCode, int maxRetries, int retryCount, String intervalMinutes, int durationDays) {
		onRetryResult(errorCode, maxRetries, retryCount, intervalMinutes, durationDays);
	}

	default void onReadSettingResult(int errorCode, String payload, int intervalSeconds) {
		onTimeWritten(errorCode, payload, intervalSeconds);
	}

	default void onDeviceInfoResult(int errorCode, String userId, String recordData, int recordIndex) {
		onRecordRead(errorCode, userId, recordData, recordIndex);
	}
}
