/*
 * Cancel listener tied to NoCardEntryFragmentBLEHao whose empty onCancel means a cancelled dialog
 * triggers no extra work.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnCancelListener {
    final NoCardEntryFragmentBLEHao owner;

    ScanCancelListener(NoCardEntryFragmentBLEHao owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
