/*
 * When the waiting dialog is cancelled, this sets HomeFragment.loginCancelled, so
 * HomeFragmentResultListener skips navigation on the next successful login result.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 等待对话框被取消
 */
class HomeFragmentCancelListener implements DialogInterface.OnCancelListener {
    final HomeFragment fragment;

    HomeFragmentCancelListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.loginCancelled = true;
    }
}
