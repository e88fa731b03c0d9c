/*
 * Button handler on the supermarket order detail screen that closes the dialog and does nothing
 * else.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class CancelDialogDismissListener implements DialogInterface.OnClickListener {
    final PropertySupermarketOrdersDetailFragment fragment;

    CancelDialogDismissListener(PropertySupermarketOrdersDetailFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
