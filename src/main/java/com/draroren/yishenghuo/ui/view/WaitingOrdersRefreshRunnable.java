/*
 * Ends a pull-to-refresh on WaitingOrdersFragment: it stamps refreshLayout with the current local
 * time, stops its refresh indicator, then reloads the orders list.
 */
package com.draroren.yishenghuo.ui.view;

import java.util.Calendar;

class WaitingOrdersRefreshRunnable implements Runnable {

    final WaitingOrdersFragment fragment;

    WaitingOrdersRefreshRunnable(WaitingOrdersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setUpdateTime("更新于:" + Calendar.getInstance().getTime().toLocaleString());
        fragment.refreshLayout.finishRefresh();
        fragment.loadOrders();
    }
}
