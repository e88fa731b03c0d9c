/*
 * Receives the result of the timer request sent when an unpaused timing is toggled. On result code
 * 0 it calls the adapter's OnTimingChangedListener through the owning click listener; any other
 * code is ignored.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

// 失效定时器请求回调函数
class TimingDeactivateCallback implements BaseResultListener {
	final TimingToggleClickListener parent;

	TimingDeactivateCallback(TimingToggleClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResultReturn(BaseEvent result) {
		if (result.getResult() == 0) {
			parent.adapter.listener.onTimingChanged();
		}
	}
}
