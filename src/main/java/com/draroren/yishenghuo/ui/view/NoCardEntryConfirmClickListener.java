/*
 * Confirm-button listener for the owner-phone popup. It stores the typed text in the fragment's
 * ownerTel and shows a toast when it is empty; otherwise it requests the balance list and closes
 * the popup.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.EditText;

/**
 * 确定按钮被点击
 */
class NoCardEntryConfirmClickListener implements View.OnClickListener {
    final NoCardEntryFragment fragment;
    final EditText input;

    NoCardEntryConfirmClickListener(NoCardEntryFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        fragment.ownerTel = input.getText().toString();
        // Only empty text is rejected, because nothing is trimmed, so a single space passes.
        if (fragment.ownerTel.length() < 1) {
            fragment.showToast("请输入业主预留电话", fragment.activity);
        } else {
            fragment.requestBalanceList();
            fragment.popupWindow.dismiss();
        }
    }
}
