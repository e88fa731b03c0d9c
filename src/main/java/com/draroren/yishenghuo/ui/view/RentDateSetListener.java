/*
 * Takes the move-in date picked on the house-rent form, replaces any past day with today, and
 * stores it. The day is saved twice: as seconds in the presenter and as "year-month-day" text in
 * dateText.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.draroren.yishenghuo.utils.DateFormatUtils;

import java.util.Calendar;
import java.util.Date;

class RentDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ReleasedHouseRentFragment fragment;

    RentDateSetListener(ReleasedHouseRentFragment frag) {
        fragment = frag;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // choiceCal keeps the current time of day, so picking today lands at or after the midnight
        // in nowCal and is not treated as past.
        Calendar choiceCal = Calendar.getInstance();
        choiceCal.set(Calendar.YEAR, year);
        choiceCal.set(Calendar.MONTH, monthOfYear);
        choiceCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Date nowDate = new Date(System.currentTimeMillis());
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(nowDate);
        // today starts at midnight, so picking today is not a past day
        nowCal.set(Calendar.HOUR_OF_DAY, 0);
        nowCal.set(Calendar.MINUTE, 0);
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        // The picker's month starts at zero, hence the +1; e.g. year y, month 0, day 5 gives
        // "y-1-5", with no zero padding.
        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        // A picked day before today is replaced by today's date.
        if (nowCal.compareTo(choiceCal) == 1) {
            fragment.showToast("亲，过去的就过去吧", fragment.activity);
            date = nowCal.get(Calendar.YEAR) + "-" + (nowCal.get(Calendar.MONTH) + 1) + "-" + nowCal.get(Calendar.DAY_OF_MONTH);
        }
        // The text is parsed by DateFormatUtils into seconds, and the presenter receives that
        // number as a string.
        long day = DateFormatUtils.parseDateToSeconds(date);
        fragment.presenter.setDate(day + "");
        fragment.dateText.setText(date);
    }
}
