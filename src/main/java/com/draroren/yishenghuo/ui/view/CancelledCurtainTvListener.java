/*
 * Receives the result of a request started from AddCurtainTvActivity and only writes a fixed log
 * line; the event and its result code are not examined.
 */
package com.draroren.yishenghuo.ui.view;

import com.draroren.yishenghuo.utils.LogUtils;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

class CancelledCurtainTvListener implements BaseResultListener {
    final AddCurtainTvActivity activity;

    CancelledCurtainTvListener(AddCurtainTvActivity addCurtainTvActivity) {
        activity = addCurtainTvActivity;
    }

    @Override
    public void onResultReturn(BaseEvent eventArgs) {
        LogUtils.info("已取消-----");
    }
}
