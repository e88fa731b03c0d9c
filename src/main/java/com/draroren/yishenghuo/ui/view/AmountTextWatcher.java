package com.draroren.yishenghuo.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final RechargeFragment fragment;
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
        // setText below fires this watcher again; the flag makes that nested call do nothing.
        if (!formatting) {
            String str = s.toString();
            formatting = true;
            // Only the last dot is removed, so "1.234" becomes "1234".
            for (int i = str.length() - 1; i >= 0; i--) {
                if ('.' == str.charAt(i)) {
                    str = str.substring(0, i) + str.substring(i + 1);
                    break;
                }
            }
            int start = -1;
            int len = str.length();
            // Leading zeros are dropped but at least three characters are kept: "0015" starts at
            // index 1, giving "015".
            for (int i = 0; i < len - 2; i++) {
                if (str.charAt(i) != '0' || i == len - 3) {
                    start = i;
                    break;
                }
            }
            if (start != -1) {
                str = str.substring(start);
            }
            // Short input is left-padded, so "" becomes "000" and "01" becomes "001".
            while (str.length() < 3) {
                str = "0" + str;
            }
            str = str.substring(0, str.length() - 2) + "." + str.substring(str.length() - 2);
            // The result goes to fragment.amountEdit, so this watcher belongs on that field;
            // "1234" shows as "12.34".
            fragment.amountEdit.setText(str);
            fragment.amountEdit.setSelection(fragment.amountEdit.length());
            formatting = false;
        }

    }
}
