/*
 * Completes a switch-on started by DeviceToggleClickListener: only on success does it update the
 * fragment's shared powerStatus and redraw the open state.
 */
package com.draroren.yishenghuo.ui.view;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

class DeviceOpenResultListener implements BaseResultListener {
    final DeviceToggleClickListener toggleListener;

    DeviceOpenResultListener(DeviceToggleClickListener deviceToggleClickListener) {
        toggleListener = deviceToggleClickListener;
    }

    @Override
    public void onResultReturn(BaseEvent eventArgs) {
        // Marks the device on (0) and redraws once the command succeeded (result 0).
        if (eventArgs.getResult() != 0) {
            return;
        }
        // Storing 0 makes the next toggle click send a close command instead of an open.
        toggleListener.fragment.powerStatus = 0;
        toggleListener.fragment.showOpenState();
    }
}
