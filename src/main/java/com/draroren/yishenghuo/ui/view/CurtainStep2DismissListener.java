/*
 * Dialog button on the second curtain/TV step that closes the dialog and then calls goBack; the
 * fragment's activity must be an AddCurtainTvActivity, or the cast fails.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class CurtainStep2DismissListener implements DialogInterface.OnClickListener {
    final AddCurtainTvStep2Fragment fragment;

    CurtainStep2DismissListener(AddCurtainTvStep2Fragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((AddCurtainTvActivity)fragment.activity).goBack();
    }
}
