/*
 * Receives the parking-lock library's connection callbacks for ParkingFragment. The two-string
 * override marks the fragment connected and stores the lock state and battery level. It then
 * redraws the lock button, hint, and battery icon. The other overrides only log, and b() does
 * nothing.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;

class ParkingConnectionCallback implements com.pshare.psharelib.a.f {
    final ParkingFragment fragment;

    ParkingConnectionCallback(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void a() {
        LogUtils.debug("PshareLib", "断开连接");
    }

    @Override
    public void a(String lockState, String power) {
        // connected is set before any drawing, and updateLockStatus runs with the new values
        // before the images change.
        fragment.connected = true;
        LogUtils.debug("PshareLib", "状态---" + lockState + "---状态");
        LogUtils.debug("PshareLib", "电量---" + power + "---电量");
        fragment.lockState = lockState;
        fragment.batteryLevel = power;
        fragment.updateLockStatus();
        // Lock state "0" shows the lower-lock image and hint, the same as ParkingLockCloseCallback
        // sets after closing; any other value, including null, shows the raise image.
        if ("0".equals(fragment.lockState)) {
            fragment.lockImage.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.bt_down));
            fragment.lockHint.setText("点击按钮即可降下车位锁");
        } else {
            fragment.lockImage.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.bt_up));
            fragment.lockHint.setText("点击按钮即可升起车位锁");
        }
        // Battery levels "0" to "2" pick dl0 to dl2; anything else, such as "3" or null, falls
        // through to dl3.
        if ("0".equals(fragment.batteryLevel)) {
            fragment.batteryImage.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.dl0));
        } else if ("1".equals(fragment.batteryLevel)) {
            fragment.batteryImage.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.dl1));
        } else if ("2".equals(fragment.batteryLevel)) {
            fragment.batteryImage.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.dl2));
        } else {
            fragment.batteryImage.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.dl3));
        }
        fragment.batteryImage.setVisibility(View.VISIBLE);
        fragment.updateButtonState();
    }

    @Override
    public void a(String description) {
        LogUtils.debug("PshareLib", description + "---连接异常");
    }

    @Override
    public void b() {

    }
}
