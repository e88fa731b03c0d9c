/*
 * Dialog button handler that closes the dialog and opens AddSmartHostActivity for a result with
 * request code 1, which AddMultiFunctionActivity receives back in its result callback.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class OpenSmartHostListener implements DialogInterface.OnClickListener {

    final AddMultiFunctionActivity activity;

    OpenSmartHostListener(AddMultiFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, AddSmartHostActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
