/*
 * Timer tick that calls onRefreshTick with refreshCounter's old value, e.g. 0 while the counter
 * becomes 1; it runs on the Timer's own thread.
 */
package com.draroren.yishenghuo.ui.view;

import java.util.TimerTask;

class WaitingOrdersRefreshTask extends TimerTask {

    final WaitingOrdersFragment fragment;

    WaitingOrdersRefreshTask(WaitingOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onRefreshTick(fragment.refreshCounter++);
    }
}
