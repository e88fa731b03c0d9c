/*
 * Cancel listener for an OpenDoorHaoActivity dialog; its onCancel body is empty, so cancelling
 * runs no extra code.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class ConnectCancelListener implements DialogInterface.OnCancelListener {
    final OpenDoorHaoActivity activity;

    ConnectCancelListener(OpenDoorHaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
