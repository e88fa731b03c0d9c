/*
 * Row click handler for NotifierAdapter: the clicked view's tag must hold an Integer index. When
 * alarmClickListener is set and alarmLogs is non-empty, the AlarmLogInfoEx at that index and the
 * index itself are passed to onAlarmClick.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

import com.videogo.alarm.AlarmLogInfoEx;

class ItemClickListener implements View.OnClickListener {
    final NotifierAdapter adapter;

    ItemClickListener(NotifierAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.alarmClickListener != null) {
            if ((v != null) && (v.getTag() != null)) {
                if ((adapter.alarmLogs != null) && (adapter.alarmLogs.size() > 0))
                    adapter.alarmClickListener.onAlarmClick((AlarmLogInfoEx)adapter.alarmLogs.get(((Integer) v.getTag()).intValue()), ((Integer) v.getTag()).intValue());
            }
        }
    }
}
