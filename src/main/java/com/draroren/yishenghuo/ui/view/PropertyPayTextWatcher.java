/*
 * Keeps the property-coin amount in range as the user types and updates the remaining fee. Input
 * is ignored until a cycle is selected. The amount is capped first by payableFee and then by the
 * user's balance, userCashFee.
 */
package com.draroren.yishenghuo.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.draroren.yishenghuo.utils.StringUtils;

class PropertyPayTextWatcher implements TextWatcher {
    final PropertyExpensesFragment fragment;

    PropertyPayTextWatcher(PropertyExpensesFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        if (fragment.hasCycleSelected()) {
            // cashAmount resets to 0 on every change, so an emptied field means no coins are used.
            fragment.cashAmount = 0.00;
            if (".".equals(fragment.wuyebEdit.getText().toString().trim())) {
                // setText here fires this watcher again, which then parses "0" instead of the lone
                // dot.
                fragment.wuyebEdit.setText("0");
            }
            if (!StringUtils.isEmpty(fragment.wuyebEdit.getText().toString().trim())) {
                fragment.cashAmount = Double.parseDouble(fragment.wuyebEdit.getText().toString());
            }
            // Capping rewrites the field, which re-enters this method with the capped value; for
            // example, payableFee 120 with input 150 becomes 120, which then passes this first
            // check.
            if (fragment.cashAmount > fragment.payableFee) {
                fragment.showToast("您输入的物业币已超过应缴的费用", fragment.activity);
                fragment.cashAmount = fragment.payableFee;
                fragment.wuyebEdit.setText(fragment.moneyFormat.format(fragment.payableFee));

            } else if (fragment.cashAmount > fragment.userCashFee) {
                fragment.showToast("物业币不足", fragment.activity);
                fragment.cashAmount = fragment.userCashFee;
                fragment.wuyebEdit.setText(fragment.moneyFormat.format(fragment.userCashFee));
            } else {

                fragment.baseFee = fragment.payableFee - fragment.cashAmount;
                String baseFeeStr = fragment.moneyFormat.format(fragment.baseFee);
                // A formatted remainder of "0.00" hides payLayout, since the coins cover the whole
                // fee.
                if ("0.00".equals(baseFeeStr)) {
                    fragment.payLayout.setVisibility(View.GONE);
                } else {
                    fragment.payLayout.setVisibility(View.VISIBLE);
                }
                fragment.needPayText.setText("￥" + baseFeeStr);
            }
        }
    }

}
