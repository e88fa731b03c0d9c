/*
 * Dialog button handler that dismisses the dialog and then finishes the fragment's activity
 * without setting a result, which ends the curtain-adding flow.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class CurtainStep2CancelListener implements DialogInterface.OnClickListener {
    final AddCurtainTvStep2Fragment fragment;

    CurtainStep2CancelListener(AddCurtainTvStep2Fragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.activity.finish();
    }
}
