/*
 * Dialog button handler for HomeFragment that only dismisses the dialog it was pressed in,
 * whatever button index is passed.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class HomeDismissListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    HomeDismissListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
