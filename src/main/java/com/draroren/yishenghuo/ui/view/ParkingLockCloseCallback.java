/*
 * Lock-close callbacks. On success it sets lockState to "0", shows the lower-lock image and hint,
 * then refreshes the button state. On failure it logs the library's description and shows it in a
 * notice dialog.
 */
package com.draroren.yishenghuo.ui.view;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;

class ParkingLockCloseCallback implements com.pshare.psharelib.a.c {
    final ParkingFragment fragment;

    ParkingLockCloseCallback(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void a() {
        LogUtils.debug("PshareLib", "关锁成功");
        fragment.lockState = "0";
        fragment.lockImage.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.bt_down));
        fragment.lockHint.setText("点击按钮即可降下车位锁");
        fragment.updateButtonState();
    }

    @Override
    public void a(String description) {
        LogUtils.debug("PshareLib", "关锁失败---" + description);
        fragment.showNoticeDialog(fragment.activity, description);
    }
}
