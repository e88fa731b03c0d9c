/*
 * Click handler for the owner phone popup. It stores the typed text in ownerTel, then shows a
 * toast asking for the number when the text is empty; otherwise it requests the balance list and
 * closes the popup.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.EditText;

class PhoneInputClickListener implements View.OnClickListener {
    final NoCardEntryFragmentBLEHao owner;
    final EditText phoneInput;

    PhoneInputClickListener(NoCardEntryFragmentBLEHao owner, EditText phoneInput) {
        this.owner = owner;
        this.phoneInput = phoneInput;
    }

    @Override
    public void onClick(View v) {
    	owner.ownerTel = phoneInput.getText().toString();
        if(owner.ownerTel.length()<1){
        	owner.showToast("请输入业主预留电话", owner.activity);
        }else{
        	owner.requestBalanceList();
            owner.popupWindow.dismiss();
        }
    }
}
