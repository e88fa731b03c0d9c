/*
 * Handles taps on a timing toggle. It first checks the tapped view's tag against the position the
 * listener was built for. It then calls TimerApi.activateTimingTask with the adapter's uid,
 * deviceId and the timing's id. The flag and callback depend on the timing's current pause state,
 * and a successful reply reaches the adapter's listener through that callback.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

import com.orvibo.homemate.api.TimerApi;
import com.orvibo.homemate.bo.Timing;

// 定时器开关改变监听事件
class TimingToggleClickListener implements View.OnClickListener {
	final DeviceTimeAdapter adapter;
	final int position;

	TimingToggleClickListener(DeviceTimeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int taggedPosition = (Integer) v.getTag();
		// The tag set in getView must equal the stored position; if they differ, the tap does
		// nothing.
		if (position == taggedPosition) {
			// A paused timing (getIsPause returns 1) is sent with 0 and the activate callback. Any
			// other value is sent with 1 and the deactivate callback.
			if (((Timing) adapter.items.get(position)).getIsPause() == 1) {
				TimerApi.activateTimingTask(adapter.uid, adapter.deviceId,
						((Timing) adapter.items.get(position)).getTimingId(), 0, new TimingActivateCallback(this));
			} else {
				TimerApi.activateTimingTask(adapter.uid, adapter.deviceId,
						((Timing) adapter.items.get(position)).getTimingId(), 1,
						new TimingDeactivateCallback(this));
			}
		}
	}
}
