package com.draroren.yishenghuo.ui.view;

import android.view.View;

/**
 * Passes every click on to the fragment's confirmDelete.
 */
class SdSettingClickListener implements View.OnClickListener {
    final SDSettingFragment fragment;

    SdSettingClickListener(SDSettingFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDelete();
    }
}
