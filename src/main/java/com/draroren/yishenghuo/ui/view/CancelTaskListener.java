/*
 * Cancels the owning BaseNetworkTask, allowing its thread to be interrupted, when the user cancels
 * its loading dialog, for example with the back button.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final BaseNetworkTask task;

    CancelTaskListener(BaseNetworkTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
