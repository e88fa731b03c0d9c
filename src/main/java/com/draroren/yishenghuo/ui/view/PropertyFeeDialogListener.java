/*
 * Dialog button handler that closes the dialog and opens the property fee payment page in
 * WebViewActivity. The page address and title are passed as the url and title extras. The launch
 * goes through the fragment, so the fragment must still be attached.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class PropertyFeeDialogListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final Activity activity;

    PropertyFeeDialogListener(BaseFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 进入物业费缴费界面
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", "http://community.example/portal/index.php?s=/Jmobile/PropertyFee/index");
        intent.putExtra("title", "物业费缴费");
        fragment.startActivity(intent);

    }
}
