/*
 * On confirm, asks the server to cancel a carpool the user published. It builds id from the
 * fragment's carShareEntity and user_id from userId, and sends them through the fragment's
 * RequestTask with the please-wait text. It then logs the URL with its parameters and dismisses
 * the dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消发布按钮被点击了
 */
class MineCarpoolingReleaseCancelClickListener implements DialogInterface.OnClickListener {
    final MineCarpoolingReleaseDetailFragment fragment;

    MineCarpoolingReleaseCancelClickListener(MineCarpoolingReleaseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", fragment.carShareEntity.getId());
        params.put("user_id", fragment.userId);
        // The fragment.new form is needed because RequestTask is an inner class, so each task is
        // bound to this fragment.
        fragment.new RequestTask(fragment.activity, fragment.getString(R.string.please_wait_a_latter),
                false, true).request("http://app.example/service/index.php?s=/Jmobile/CarShare/cancleMyPublish",
                params);
        LogUtils.debug("http://app.example/service/index.php?s=/Jmobile/CarShare/cancleMyPublish/json/" + params
                .toString());
        dialog.dismiss();
    }
}
