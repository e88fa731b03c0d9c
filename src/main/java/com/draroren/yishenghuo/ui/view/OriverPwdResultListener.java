/*
 * Handles each login result from the smart-home SDK and counts attempts on the fragment. On
 * success it saves the account and uid and opens MySmartDeviceActivity. On failure it retries the
 * login until the attempt limit is reached.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;

import com.draroren.yishenghuo.utils.LogUtils;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

class OriverPwdResultListener implements BaseResultListener {
    final OriverPwdFragment fragment;

    OriverPwdResultListener(OriverPwdFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        LogUtils.info(event.getResult() + "---------" + event.getUid());
        fragment.attempts++;
        // Result 0 means success; attempts is left unchanged on that path.
        if (event.getResult() == 0) {
            fragment.saveAccount(fragment.loadUserInfo(fragment.activity).getAccount(), fragment.password);
            fragment.hideLoading();
            fragment.saveUid(event.getUid(), fragment.activity);
            Intent intent = new Intent(fragment.activity, MySmartDeviceActivity.class);
            fragment.startActivity(intent);
            fragment.activity.finish();
        }
        else {
            // With attempts starting at 0, failures one to four call login again; the fifth resets
            // attempts and shows 密码错误 (wrong password).
            if (fragment.attempts > 4) {
                fragment.attempts = 0;
                fragment.hideLoading();

                fragment.showToast("密码错误", fragment.activity);
            } else {
                fragment.login();
            }
        }
    }
}
