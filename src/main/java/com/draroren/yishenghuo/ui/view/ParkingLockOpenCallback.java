/*
 * Lock-open callbacks. On success it sets lockState to "1", shows the raise-lock image and hint,
 * then refreshes the button state. On failure it logs the library's description and shows it in a
 * notice dialog.
 */
package com.draroren.yishenghuo.ui.view;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.LogUtils;

class ParkingLockOpenCallback implements com.pshare.psharelib.a.h {
    final ParkingFragment fragment;

    ParkingLockOpenCallback(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void a() {
        LogUtils.debug("PshareLib", "开锁成功");
        fragment.lockState = "1";
        fragment.lockImage.setImageDrawable(fragment.activity.getResources().getDrawable(R.drawable.bt_up));
        fragment.lockHint.setText("点击按钮即可升起车位锁");
        fragment.updateButtonState();
    }

    @Override
    public void a(String description) {
        LogUtils.debug("PshareLib", "开锁失败" + description);
        fragment.showNoticeDialog(fragment.activity, description);
    }

}
