/*
 * Popup dismiss listener that hides MineParkingLockFragment's maskView each time the popup closes,
 * however it was closed.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹窗关闭时隐藏遮罩
 */
class MineParkingLockPopupDismissListener implements PopupWindow.OnDismissListener {
    final MineParkingLockFragment fragment;

    MineParkingLockPopupDismissListener(MineParkingLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.maskView.setVisibility(View.GONE);
    }
}
