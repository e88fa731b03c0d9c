/*
 * Cancel listener for the scanning dialog; it clears the fragment's scanning flag and then calls
 * setScanState(false), so the timeout runnable will do nothing for this scan.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 取消扫描
 */
class NoCardEntryBLECancelListener implements DialogInterface.OnCancelListener {
    final NoCardEntryFragmentBLE fragment;

    NoCardEntryBLECancelListener(NoCardEntryFragmentBLE fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.scanning = false;
        fragment.setScanState(false);
    }
}
