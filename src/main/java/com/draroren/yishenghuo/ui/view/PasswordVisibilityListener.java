/*
 * Shows or hides the password typed on the second register screen, following the state of a check
 * box.
 */
package com.draroren.yishenghuo.ui.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterNextFragment fragment;

    PasswordVisibilityListener(RegisterNextFragment frag) {
        fragment = frag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the text is shown as typed; when unchecked, each character is masked
        // again.
        if (isChecked) {
            fragment.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            fragment.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
