/*
 * Dialog button handler for CreateCarpoolingFragment that closes the dialog it belongs to,
 * whichever button index is passed, and changes nothing else.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class CarpoolDismissListener implements DialogInterface.OnClickListener {
    final CreateCarpoolingFragment fragment;

    CarpoolDismissListener(CreateCarpoolingFragment createCarpoolingFragment) {
        fragment = createCarpoolingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
