/*
 * Closes the step-two result dialog, then completes or restarts host setup depending on the
 * fragment's configSucceeded flag. The fragment's activity must be an AddSmartHostActivity, or
 * either cast throws.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class SmartHostStep2DialogListener implements DialogInterface.OnClickListener {
    final AddSmartHostStep2Fragment fragment;

    SmartHostStep2DialogListener(AddSmartHostStep2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.configSucceeded)
            ((AddSmartHostActivity) fragment.activity).finishSetup();
        else {
            ((AddSmartHostActivity) fragment.activity).restartSetup();
        }
    }
}
