/*
 * Keeps the recharge amount field in a fixed two-decimal form. After each edit it drops the last
 * dot, strips leading zeros but keeps at least three digits, and puts a dot before the final two.
 * It then writes the result back into the fragment's amountEdit and moves the cursor to the end.
 */
package com.draroren.yishenghuo.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final RechargeFragment fragment;
    /**
     * Set while this watcher writes back with setText, so the nested afterTextChanged call that
     * the write triggers returns without reformatting.
     */
    private boolean formatting;

    AmountTextWatcher(RechargeFragment frag) {
        fragment = frag;
        formatting = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Re-formats the typed digits as an amount with two decimal places.
    @Override
    public void afterTextChanged(Editable s) {
        if (!formatting) {
            String amount = s.toString();
            formatting = true;
            for (int i = amount.length() - 1; i >= 0; i--) {
                if ('.' == amount.charAt(i)) {
                    amount = amount.substring(0, i) + amount.substring(i + 1);
                    break;
                }
            }
            int start = -1;
            int len = amount.length();
            // Stops at len - 3 so at least three digits stay; e.g. "0.125" becomes "0125", index 1
            // is the first non-zero digit, leaving "125" and then "1.25"; empty text pads to "000"
            // and gives "0.00".
            for (int i = 0; i < len - 2; i++) {
                if (amount.charAt(i) != '0' || i == len - 3) {
                    start = i;
                    break;
                }
            }
            if (start != -1) {
                amount = amount.substring(start);
            }
            while (amount.length() < 3) {
                amount = "0" + amount;
            }
            amount = amount.substring(0, amount.length() - 2) + "." + amount.substring(amount.length() - 2);
            fragment.amountEdit.setText(amount);
            fragment.amountEdit.setSelection(fragment.amountEdit.length());
            formatting = false;
        }

    }
}
