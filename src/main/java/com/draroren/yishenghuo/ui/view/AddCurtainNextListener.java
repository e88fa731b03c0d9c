/*
 * Click listener that advances the curtain setup flow.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

class AddCurtainNextListener implements View.OnClickListener {
    final AddCurtainTvStep1Fragment fragment;

    AddCurtainNextListener(AddCurtainTvStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	((AddCurtainTvActivity)fragment.activity).nextStep();
    }
}
