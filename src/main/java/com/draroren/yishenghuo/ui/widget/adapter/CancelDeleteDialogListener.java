/*
 * Negative-button handler for the address delete dialog built in MyAddressAdapter; it only
 * dismisses the dialog and leaves the address list and listener untouched.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.DialogInterface;

class CancelDeleteDialogListener implements DialogInterface.OnClickListener {
    final MyAddressAdapter adapter;

    CancelDeleteDialogListener(MyAddressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
