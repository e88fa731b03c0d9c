/*
 * Handles each login result from the HomeMate SDK for HomeFragment, reading and writing the
 * fragment's loginRetryCount and loginCancelled state. Result 0 ends loading and, unless the wait
 * dialog was cancelled, saves the uid and opens MySmartDeviceActivity for a result. Result 12
 * calls loginToOrvibo again until the retry limit is passed, and any other result shows a failure
 * toast.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;

import com.draroren.yishenghuo.utils.LogUtils;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

/**
 * 处理请求结果
 */
class HomeFragmentResultListener implements BaseResultListener {
    final HomeFragment fragment;

    HomeFragmentResultListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        LogUtils.print(baseEvent.getResult() + "---------" + baseEvent.getUid());
        // The count goes up for every result, success included, so the limit check below sees
        // every attempt.
        fragment.loginRetryCount++;
        if (baseEvent.getResult() == 0) {
            fragment.hideLoading();
            if (fragment.loginCancelled) {
                // Clearing the flag here means the next successful result navigates normally.
                fragment.loginCancelled = false;
            } else {
                String uid = baseEvent.getUid();
                LogUtils.debug("-----uid---" + uid);
                fragment.saveUid(uid, fragment.activity);
                Intent intent = new Intent(fragment.activity, MySmartDeviceActivity.class);
                fragment.startActivityForResult(intent, 1);
            }
        } else if (baseEvent.getResult() == 12) {
            // 超过重试次数后提示密码错误，否则重新登录
            if (fragment.loginRetryCount > 4) {
                // The count is reset so a later login starts fresh; if the count starts at 0, the
                // fifth code-12 result in a row lands here.
                fragment.loginRetryCount = 0;
                fragment.hideLoading();
                fragment.showPasswordErrorDialog();
            } else {
                fragment.loginToOrvibo();
            }
        } else {
            fragment.showToast("请求失败", fragment.activity);
        }
    }
}
