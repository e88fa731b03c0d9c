/*
 * Result callback for colour commands sent by RgbColorPickListener; it ignores the result, so a
 * failed command leaves the UI unchanged.
 */
package com.draroren.yishenghuo.ui.view;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

class RgbColorNoopListener implements BaseResultListener {
    final RgbColorPickListener colorListener;

    RgbColorNoopListener(RgbColorPickListener rgbColorPickListener) {
        colorListener = rgbColorPickListener;
    }

    @Override
    public void onResultReturn(BaseEvent eventArgs) {
    }
}
