/*
 * Dialog button handler that opens UpdatePersonalInfoActivity from the carpool form, started
 * through the fragment without finishing its activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class CarpoolPersonalInfoListener implements DialogInterface.OnClickListener {
    final CreateCarpoolingFragment fragment;

    CarpoolPersonalInfoListener(CreateCarpoolingFragment createCarpoolingFragment) {
        fragment = createCarpoolingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The fragment's activity field serves as the Context here, so it must be set before the
        // button can be pressed.
        Intent intent = new Intent(fragment.activity, UpdatePersonalInfoActivity.class);
        fragment.startActivity(intent);
    }
}
