/*
 * On confirm, asks the server to cancel the user's joining of a carpool. It builds user_id and
 * car_share_id from MineCarpoolingJoinDetailFragment's userId and carShareEntity, and sends them
 * through the fragment's RequestTask with the please-wait text. It then logs the request URL with
 * its parameters and dismisses the dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消拼车按钮被点击了
 */
class MineCarpoolingJoinCancelClickListener implements DialogInterface.OnClickListener {
    final MineCarpoolingJoinDetailFragment fragment;

    MineCarpoolingJoinCancelClickListener(MineCarpoolingJoinDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", fragment.userId);
        params.put("car_share_id", fragment.carShareEntity.getId());
        // The fragment.new form is needed because RequestTask is an inner class of the fragment,
        // so each task is bound to this fragment.
        fragment.new RequestTask(fragment.activity, fragment.getString(R.string.please_wait_a_latter),
                false, true).request("http://app.example/service/index.php?s=/Jmobile/CarShare/cancleCarShare",
                params);
        LogUtils.debug("http://app.example/service/index.php?s=/Jmobile/CarShare/cancleCarShare/json/" + params
                .toString());
        dialog.dismiss();
    }
}
