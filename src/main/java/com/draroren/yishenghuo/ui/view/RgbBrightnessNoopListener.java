/*
 * Result callback for brightness commands sent by RgbBrightnessSeekListener; it ignores the
 * result, so a failed command shows nothing in the UI.
 */
package com.draroren.yishenghuo.ui.view;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

class RgbBrightnessNoopListener implements BaseResultListener {
    final RgbBrightnessSeekListener seekListener;

    RgbBrightnessNoopListener(RgbBrightnessSeekListener rgbBrightnessSeekListener) {
        seekListener = rgbBrightnessSeekListener;
    }

    @Override
    public void onResultReturn(BaseEvent eventArgs) {
    }
}
