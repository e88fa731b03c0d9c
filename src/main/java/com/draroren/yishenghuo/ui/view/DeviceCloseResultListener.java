/*
 * Completes a switch-off started by DeviceToggleClickListener: only on success does it update the
 * fragment's shared powerStatus and redraw the closed state.
 */
package com.draroren.yishenghuo.ui.view;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

class DeviceCloseResultListener implements BaseResultListener {
    final DeviceToggleClickListener toggleListener;

    DeviceCloseResultListener(DeviceToggleClickListener deviceToggleClickListener) {
        toggleListener = deviceToggleClickListener;
    }

    @Override
    public void onResultReturn(BaseEvent eventArgs) {
        // Marks the device off (1) and redraws once the command succeeded (result 0).
        if (eventArgs.getResult() != 0) {
            return;
        }
        // Storing 1 makes the next toggle click send an open command instead of a close.
        toggleListener.fragment.powerStatus = 1;
        toggleListener.fragment.showCloseState();
    }
}
