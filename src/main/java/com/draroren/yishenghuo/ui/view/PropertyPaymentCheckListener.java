/*
 * Toggles paying with property coins: without a selected cycle the box is forced back off;
 * otherwise it shows or hides the coin input, sets isCash to "1" or "0", and clears the input.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.CompoundButton;

class PropertyPaymentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PropertyExpensesFragment fragment;

    PropertyPaymentCheckListener(PropertyExpensesFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!fragment.hasCycleSelected()) {
            fragment.wuyebCheckBox.setChecked(false);
        } else {
            if (isChecked) {
                fragment.wuyebInputLayout.setVisibility(View.VISIBLE);
                fragment.isCash = "1";
                fragment.wuyebEdit.setText("");
            } else {
                fragment.wuyebInputLayout.setVisibility(View.GONE);
                fragment.isCash = "0";
                fragment.wuyebEdit.setText("");
            }
        }

    }
}
