/*
 * Dialog button listener that dismisses the dialog and then starts OriverPwdActivity through the
 * HomeFragment, using the fragment's activity as the intent context; which is ignored.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 跳转到密码页面
 */
class HomeFragmentOpenPwdClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    HomeFragmentOpenPwdClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.activity, OriverPwdActivity.class);
        dialog.dismiss();
        fragment.startActivity(intent);
    }
}
