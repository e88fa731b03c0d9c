/*
 * Positive-button handler of the address delete dialog: it passes the stored address id to the
 * adapter's listener.onDelete and then dismisses, leaving the list itself unchanged. setListener
 * must have run first.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.DialogInterface;

class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {
    final MyAddressAdapter adapter;
    final String addressId;

    ConfirmDeleteDialogListener(MyAddressAdapter adapter, String addressId) {
        this.adapter = adapter;
        this.addressId = addressId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.listener.onDelete(this.addressId);
        dialog.dismiss();
    }
}
