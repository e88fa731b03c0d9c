/*
 * Keeps WaitingCallFragment's priceInput in a money-like shape by rewriting it inside
 * onTextChanged; the before and after callbacks only log.
 */
package com.draroren.yishenghuo.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.draroren.yishenghuo.utils.LogUtils;

class PriceInputWatcher implements TextWatcher {

    final WaitingCallFragment fragment;

    PriceInputWatcher(WaitingCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtils.d("TAG", "afterTextChanged--------------->");

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtils.d("TAG", "beforeTextChanged--------------->");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // More than two decimals are cut to two: for "12.345", 6 - 1 - 2 = 3 > 2, so
        // subSequence(0, 5) gives "12.34" and the cursor goes to the end.
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                fragment.priceInput.setText(s);
                fragment.priceInput.setSelection(s.length());
            }
        }
        // A lone "." becomes "0."; s is reassigned so the next check sees the new text.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            fragment.priceInput.setText(s);
            fragment.priceInput.setSelection(2);
        }

        // A leading zero not followed by a dot collapses to "0": "05" becomes "0", while "0.5" is
        // kept.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                fragment.priceInput.setText(s.subSequence(0, 1));
                fragment.priceInput.setSelection(1);
                return;
            }
        }
    }
}
