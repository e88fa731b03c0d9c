/*
 * Turns the register send button's background on or off as the agreement box is ticked.
 */
package com.draroren.yishenghuo.ui.view;

import android.widget.CompoundButton;

import com.draroren.yishenghuo.R;

class RegisterAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterFragment fragment;

    RegisterAgreementCheckListener(RegisterFragment frag) {
        fragment = frag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Only the agreement box changes the button; a checked box uses the selector background,
        // and an unchecked one uses plain gray.
        if(id == R.id.register_box_xieyi) {
            if(isChecked) {
                fragment.sendButton.setBackgroundResource(R.drawable.register_selector);
            }else {
                fragment.sendButton.setBackgroundResource(R.color.gray);
            }
        }
    }
}
