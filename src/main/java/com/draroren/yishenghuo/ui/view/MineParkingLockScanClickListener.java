/*
 * Scan-button listener that starts ScanActivity for a result with
 * MineParkingLockFragment.SCAN_REQUEST_CODE; it launches through the fragment, so the result comes
 * back to the fragment's onActivityResult.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.view.View;

/**
 * 扫描按钮被点击
 */
class MineParkingLockScanClickListener implements View.OnClickListener {
    final MineParkingLockFragment fragment;

    MineParkingLockScanClickListener(MineParkingLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.activity, ScanActivity.class);
        fragment.startActivityForResult(intent, MineParkingLockFragment.SCAN_REQUEST_CODE);
    }
}
