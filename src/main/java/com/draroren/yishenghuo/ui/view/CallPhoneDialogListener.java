/*
 * Dialog button handler for fragments: a non-empty number is dialled directly with ACTION_CALL,
 * and an empty one shows a toast on the given activity. The call is started through the fragment,
 * so the fragment must still be attached to its activity when the button is pressed.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.draroren.yishenghuo.utils.StringUtils;

class CallPhoneDialogListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final String phone;
    final Activity activity;

    CallPhoneDialogListener(BaseFragment fragment, String phone, Activity activity) {
        this.fragment = fragment;
        this.phone = phone;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!StringUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phone));
            fragment.startActivity(intent);
        } else {
            Toast.makeText(activity, "亲！没有电话号哦！", Toast.LENGTH_SHORT).show();
        }
    }
}
