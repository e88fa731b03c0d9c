/*
 * Dialog button handler that calls the stored number directly from the activity, or shows a toast
 * when the number is empty. ACTION_CALL dials without showing the dialer, so the app needs the
 * call-phone permission to start it.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.draroren.yishenghuo.utils.StringUtils;

class CallPhoneClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final String phone;

    CallPhoneClickListener(BaseActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!StringUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phone));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "亲！没有电话号哦！", Toast.LENGTH_SHORT).show();
        }
    }
}
