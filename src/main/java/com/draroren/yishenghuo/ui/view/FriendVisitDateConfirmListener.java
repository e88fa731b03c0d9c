/*
 * Confirm button handler for the visit date-time picker: it joins the fragment's year, month, day,
 * hour and minute wheel values into a "year-month-day hour:minute" string, writes it in green to
 * the given TextView and cancels the dialog. No lower bound is checked, so any wheel choice is
 * accepted, unlike the carpool picker.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.widget.TextView;

import com.draroren.yishenghuo.R;

class FriendVisitDateConfirmListener implements DialogInterface.OnClickListener {
    final FriendVisitDetailFragment fragment;
    final TextView timeView;

    FriendVisitDateConfirmListener(FriendVisitDetailFragment friendVisitDetailFragment, TextView textView) {
        fragment = friendVisitDetailFragment;
        timeView = textView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuffer sb = new StringBuffer();
        sb.append(fragment.yearWheel.getCurrentItemValue()).append("-").append(fragment.monthWheel.getCurrentItemValue()).append("-").append(fragment.dayWheel.getCurrentItemValue());
        sb.append(" ");
        sb.append(fragment.hourWheel.getCurrentItemValue()).append(":").append(fragment.minuteWheel.getCurrentItemValue());
        timeView.setTextColor(fragment.getResources().getColor(R.color.green));
        timeView.setText(sb);
        dialog.cancel();
    }
}
