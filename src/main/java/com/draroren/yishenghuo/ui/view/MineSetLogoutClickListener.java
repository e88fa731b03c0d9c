/*
 * Logout confirmation: clears the stored login state through the host BaseActivity, clears the
 * village info and sets the global current user to null. It then finishes the activity with
 * RESULT_OK and an empty intent.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.draroren.yishenghuo.GlobalConstants;

/**
 * 退出被点击
 */
class MineSetLogoutClickListener implements DialogInterface.OnClickListener {
    final MineSetFragment fragment;

    MineSetLogoutClickListener(MineSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        ((BaseActivity) fragment.activity).clearLoginState();
        fragment.clearVillageInfo(fragment.activity);
        GlobalConstants.currentUser = null;
        Intent intent = new Intent();
        // The result is set before finish so that the caller receives RESULT_OK.
        fragment.activity.setResult(Activity.RESULT_OK, intent);
        fragment.activity.finish();
    }
}
