/*
 * Dialog item handler for choosing sex. The clicked index picks a code and a label from two
 * parallel arrays, stores the code and shows the label on the fragment, then calls updateSex.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * 性别选择: 显示所选的性别并提交
 */
class SexSelectListener implements DialogInterface.OnClickListener {
    final UpdatePersonalInfoFragment fragment;
    final String[] names;
    final String[] codes;

    SexSelectListener(UpdatePersonalInfoFragment fragment, String[] names, String[] codes) {
        this.fragment = fragment;
        this.names = names;
        this.codes = codes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes both arrays, so names and codes must follow the dialog items in the same
        // order and length. Setting sexCode first means updateSex already sees the new choice.
        fragment.sexCode = codes[which];
        fragment.sexText.setText(names[which]);
        fragment.updateSex();
    }
}
