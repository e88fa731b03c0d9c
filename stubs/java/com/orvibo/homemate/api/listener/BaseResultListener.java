// Stand-in for the Orvibo HomeMate SDK: the callback of every request; answered on the main thread.
package com.orvibo.homemate.api.listener;

import com.orvibo.homemate.event.BaseEvent;

public interface BaseResultListener {
	void onResultReturn(BaseEvent event);
}
