/*
 * Reports failed curtain/TV commands to the user: when the returned event carries any result other
 * than 0, a failure toast appears on the control fragment.
 */
package com.draroren.yishenghuo.ui.view;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

class CurtainTvCommandResultListener implements BaseResultListener {
    final DeviceCurtainTVControlFragment fragment;

    CurtainTvCommandResultListener(DeviceCurtainTVControlFragment deviceCurtainTVControlFragment) {
        fragment = deviceCurtainTVControlFragment;
    }

    @Override
    public void onResultReturn(BaseEvent eventArgs) {
        if (eventArgs.getResult() != 0) {
            // The toast's context comes from the fragment's activity field, read at the moment the
            // result arrives.
            fragment.showToast("动作失败", fragment.activity);
        }
    }
}
