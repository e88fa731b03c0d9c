package com.dh.bluelock.a;

import com.dh.bluelock.callback.EventListener;
import com.dh.bluelock.object.LEDevice;

/**
 * The lock callbacks as the app implements them. Each EventListener callback is passed on to the
 * method of the same shape here, so an app listener can be added to the manager as it is.
 */
public interface a extends EventListener {

	/** Connection state report (0 disconnected, 1 connecting, 2 connected); (-6,-6) on connect timeout. */
	void a(int errorCode, int state);

	/** Disconnect report. */
	void b(int errorCode, int state);

	/** Bond state report; (0,1) when linked. */
	void c(int errorCode, int state);

	void d(int resultCode, int eventCode);

	/** Device command result. */
	void e(int errorCode, int resultCode);

	/** The scan has ended. */
	void a(int errorCode);

	/** The link is up (connecting). */
	void b(int errorCode);

	/** Authorize (open) result. */
	void c(int errorCode);

	void d(int errorCode);

	void e(int errorCode);

	void f(int errorCode);

	void g(int errorCode);

	void h(int errorCode);

	void i(int errorCode);

	void j(int errorCode);

	void k(int errorCode);

	void l(int errorCode);

	/** Device state: result and four values. */
	void a(int errorCode, int result, int value1, int value2, int value3);

	void a(int errorCode, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6);

	void a(int errorCode, int maxRetries, int retryCount, String intervalMinutes, int durationDays);

	/** Setting read: the device id text. */
	void a(int errorCode, String payload, int interval);

	void a(int errorCode, String userId, String recordData, int recordIndex);

	/** A lock board was found by the scan. */
	void a(LEDevice device, int errorCode, int rssi);

	@Override
	default void onScanStarted(int errorCode, int scanResult) { a(errorCode, scanResult); }

	@Override
	default void onBoardStatus(int errorCode, int status) { b(errorCode, status); }

	@Override
	default void onCommandSent(int errorCode, int commandType) { c(errorCode, commandType); }

	@Override
	default void onPaired(int errorCode, int password) { d(errorCode, password); }

	@Override
	default void onNotify(int errorCode, int status) { e(errorCode, status); }

	@Override
	default void onScanStopped(int errorCode) { a(errorCode); }

	@Override
	default void onBondChanged(int errorCode) { b(errorCode); }

	@Override
	default void onConnectFailed(int errorCode) { c(errorCode); }

	@Override
	default void onDisconnected(int errorCode) { d(errorCode); }

	@Override
	default void onError(int errorCode) { e(errorCode); }

	@Override
	default void onPasswordRequired(int errorCode) { f(errorCode); }

	@Override
	default void onAckTimeout(int errorCode) { g(errorCode); }

	@Override
	default void onLinkLost(int errorCode) { h(errorCode); }

	@Override
	default void onSyncFailed(int errorCode) { i(errorCode); }

	@Override
	default void onReadFailed(int errorCode) { j(errorCode); }

	@Override
	default void onWriteFailed(int errorCode) { k(errorCode); }

	@Override
	default void onTimeout(int errorCode) { l(errorCode); }

	@Override
	default void onDataReceived(int errorCode, int result, int econd, int kcond, int iCond) {
		a(errorCode, result, econd, kcond, iCond);
	}

	@Override
	default void onExtendedResult(int errorCode, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) {
		a(errorCode, arg1, arg2, arg3, arg4, arg5, arg6);
	}

	@Override
	default void onRetryResult(int errorCode, int maxRetries, int retryCount, String intervalMinutes, int durationDays) {
		a(errorCode, maxRetries, retryCount, intervalMinutes, durationDays);
	}

	@Override
	default void onTimeWritten(int errorCode, String payload, int intervalSeconds) {
		a(errorCode, payload, intervalSeconds);
	}

	@Override
	default void onRecordRead(int errorCode, String userId, String recordData, int recordIndex) {
		a(errorCode, userId, recordData, recordIndex);
	}

	@Override
	default void onDeviceFound(LEDevice device, int errorCode, int rssi) {
		a(device, errorCode, rssi);
	}
}
