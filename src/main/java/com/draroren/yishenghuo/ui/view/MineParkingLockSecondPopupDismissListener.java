/*
 * Dismiss listener for the second popup that hides MineParkingLockFragment's maskView each time
 * that popup closes, however it was closed.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 第二个弹窗关闭时隐藏遮罩
 */
class MineParkingLockSecondPopupDismissListener implements PopupWindow.OnDismissListener {
    final MineParkingLockFragment fragment;

    MineParkingLockSecondPopupDismissListener(MineParkingLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.maskView.setVisibility(View.GONE);
    }
}
