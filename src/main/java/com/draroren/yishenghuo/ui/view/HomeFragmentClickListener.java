/*
 * Dialog button listener that passes any click to HomeFragment.registerOrvibo; which is ignored,
 * so every button it is set on behaves alike.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 对话框按钮被点击
 */
class HomeFragmentClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    HomeFragmentClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.registerOrvibo();
    }
}
