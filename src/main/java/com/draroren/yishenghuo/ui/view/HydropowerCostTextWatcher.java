/*
 * Cleans up an amount typed into the fragment's inputEdit while it changes. It cuts the text to
 * two decimal places, turns a lone "." into "0.", and drops a digit typed after a leading zero.
 * Each fix writes the text back and moves the cursor to the end; the before and after callbacks
 * only log.
 */
package com.draroren.yishenghuo.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.draroren.yishenghuo.utils.LogUtils;

/**
 * EditText监听事件
 */
class HydropowerCostTextWatcher implements TextWatcher {
    final HydropowerCostItemFragment fragment;

    HydropowerCostTextWatcher(HydropowerCostItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 最多保留两位小数
        if (s.toString().contains(".")) {
            // This counts the digits after the point: for "1.234" that is 5-1-1=3 > 2, so the text
            // is cut at index 4 to "1.23".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                fragment.inputEdit.setText(s);
                fragment.inputEdit.setSelection(s.length());
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            fragment.inputEdit.setText(s);
            fragment.inputEdit.setSelection(2);
        }

        // For example, "05" is reset to "0", while "0.5" is kept because its second character is
        // the point.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                fragment.inputEdit.setText(s.subSequence(0, 1));
                fragment.inputEdit.setSelection(1);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        LogUtils.debugTag("TAG", "beforeTextChanged--------------->");
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtils.debugTag("TAG", "afterTextChanged--------------->");
    }
}
