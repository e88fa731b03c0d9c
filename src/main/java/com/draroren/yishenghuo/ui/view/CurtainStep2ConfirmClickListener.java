/*
 * Confirm button handler that stops the activity's search and the fragment's timer, then finishes
 * the activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.view.View;

class CurtainStep2ConfirmClickListener implements View.OnClickListener {
    final AddCurtainTvStep2Fragment fragment;

    CurtainStep2ConfirmClickListener(AddCurtainTvStep2Fragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(View v) {
        ((AddCurtainTvActivity) fragment.activity).stopSearch();
        fragment.timer.cancel();
        // Result code 1996 is set only when the button reads 完成 (done); otherwise the activity
        // finishes with no result set.
        if ("完成".equals(fragment.confirmText.getText().toString())) {
            Intent intent = new Intent(fragment.activity, AddDeviceChoiceIntelligentSocketTypeActivity.class);
            fragment.activity.setResult(1996, intent);
        }
        fragment.activity.finish();
    }
}
