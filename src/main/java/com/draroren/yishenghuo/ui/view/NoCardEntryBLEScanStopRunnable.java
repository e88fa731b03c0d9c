/*
 * Scan-timeout runnable: if a scan is still marked as running, it clears the flag and stops the LE
 * scan with the fragment's callback. It then shows a no-door notice unless timeoutFired is set.
 */
package com.draroren.yishenghuo.ui.view;

/**
 * 扫描超时后停止扫描
 */
class NoCardEntryBLEScanStopRunnable implements Runnable {
    final NoCardEntryFragmentBLE fragment;

    NoCardEntryBLEScanStopRunnable(NoCardEntryFragmentBLE fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.scanning) {
            fragment.scanning = false;
            fragment.bluetoothAdapter.stopLeScan(fragment.scanCallback);
            if (!fragment.timeoutFired) {
                fragment.showNoticeDialog(fragment.activity, "未找到您可以开的门");
            }
        }
    }
}
