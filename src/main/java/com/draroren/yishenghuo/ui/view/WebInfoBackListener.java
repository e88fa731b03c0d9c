/*
 * Dialog button handler that sets result code 1 on the fragment's activity, with an intent naming
 * WebViewActivity, then finishes it; the result must be set before finish to reach the caller.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class WebInfoBackListener implements DialogInterface.OnClickListener {

    final WebInfoFragment fragment;

    WebInfoBackListener(WebInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.activity, WebViewActivity.class);
        fragment.activity.setResult(1, intent);
        fragment.activity.finish();
    }
}
