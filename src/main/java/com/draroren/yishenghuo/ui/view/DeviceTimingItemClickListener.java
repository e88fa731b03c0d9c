/*
 * Opens a timer editor for a tapped timing row: fragment.deviceType picks one of three editor
 * activities, then the device's uid, id and name and the entry's timer id, command, hour, minute
 * and week are copied into extras. The entry is looked up in fragment.timingList by the row id
 * cast to int, not by position, so the adapter's ids must equal list indices.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draroren.yishenghuo.utils.LogUtils;

class DeviceTimingItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceTimeFragment fragment;

    DeviceTimingItemClickListener(DeviceTimeFragment deviceTimeFragment) {
        fragment = deviceTimeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.info("呵呵----item");
        Intent intent = null;
        // Types "8" and "34" share the curtain/TV editor, "19" gets the multi-function editor, and
        // any other value, including null, falls through to the plain timer editor.
        if ("8".equals(fragment.deviceType) || "34".equals(fragment.deviceType)) {
            intent = new Intent(fragment.activity, ChangeSMCurtainTvTimerActivity.class);
        } else if ("19".equals(fragment.deviceType)) {
            intent = new Intent(fragment.activity, ChangeSMMultiFunctionTimerActivity.class);
            // Only the multi-function editor receives value2, value3 and value4, each sent as a
            // String under "pro", "sta" and "rgb".
            intent.putExtra("pro", "" + fragment.timingList.get((int) id).getValue2());
            intent.putExtra("sta", "" + fragment.timingList.get((int) id).getValue3());
            intent.putExtra("rgb", "" + fragment.timingList.get((int) id).getValue4());
        } else {
            intent = new Intent(fragment.activity, ChangeSMTimerActivity.class);
        }

        intent.putExtra("uid", fragment.uid);
        intent.putExtra("deviceid", fragment.deviceId);
        intent.putExtra("devicename", fragment.deviceName);
        intent.putExtra("timerid", fragment.timingList.get((int) id).getTimingId());
        intent.putExtra("order", fragment.timingList.get((int) id).getCommand());
        intent.putExtra("hour", fragment.timingList.get((int) id).getHour());
        intent.putExtra("mintue", fragment.timingList.get((int) id).getMinute());
        intent.putExtra("week", fragment.timingList.get((int) id).getWeek());
        fragment.startActivity(intent);

    }
}
