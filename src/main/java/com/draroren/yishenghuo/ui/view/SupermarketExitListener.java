/*
 * Dialog button that leaves the supermarket screen: the hosting activity sets result code 1 with
 * an intent naming WebViewActivity and then finishes.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class SupermarketExitListener implements DialogInterface.OnClickListener {
    final PropertySupermarketItemFragment fragment;

    SupermarketExitListener(PropertySupermarketItemFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent in = new Intent(fragment.activity, WebViewActivity.class);
        // The result must be set before finish so that the caller, if it started this activity for
        // a result, receives code 1.
        fragment.activity.setResult(1, in);
        fragment.activity.finish();
    }
}
