/*
 * Confirm button handler for the carpool date-time picker: it joins the fragment's five wheel
 * values into a "year-month-day hour:minute" string, converts that to seconds with DateFormatUtils
 * and compares the result against a lower bound given by the creator. The wheels are read at click
 * time, so they must already hold the user's choice when the button is pressed.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.DateFormatUtils;

class CarpoolTimeConfirmListener implements DialogInterface.OnClickListener {
    final CreateCarpoolingFragment fragment;
    final TextView timeView;
    /**
     * Earliest accepted time in seconds; a parsed time equal to it passes the check.
     */
    final long minTimeSeconds;
    final String tooEarlyMessage;

    CarpoolTimeConfirmListener(CreateCarpoolingFragment createCarpoolingFragment, TextView timeView, long minTimeSeconds, String tooEarlyMessage) {
        fragment = createCarpoolingFragment;
        this.timeView = timeView;
        this.minTimeSeconds = minTimeSeconds;
        this.tooEarlyMessage = tooEarlyMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuffer sb = new StringBuffer();
        sb.append(fragment.yearWheel.getCurrentItemValue()).append("-").append(fragment.monthWheel.getCurrentItemValue()).append("-").append(fragment.dayWheel.getCurrentItemValue());
        sb.append(" ");
        sb.append(fragment.hourWheel.getCurrentItemValue()).append(":").append(fragment.minuteWheel.getCurrentItemValue());
        // The colour is set to black before the check, so it changes even when the time is
        // rejected and the text keeps its old value.
        timeView.setTextColor(fragment.getResources().getColor(R.color.black));
        // A time before minTimeSeconds shows tooEarlyMessage as a toast and keeps the dialog open; only
        // an accepted time is written and closes it.
        if (DateFormatUtils.parseDateTimeToSeconds(sb.toString()) < minTimeSeconds) {
            fragment.showToast(tooEarlyMessage, fragment.activity);
        } else {
            timeView.setText(sb);
            dialog.cancel();
        }
    }
}
