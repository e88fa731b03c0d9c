/*
 * Applies a chosen payment cycle: it shows the cycle's name and looks up the matching deposit
 * entry for its paid and bonus months. From those it derives the new end date, which is the user's
 * current time plus both kinds of months, and the fees shown to the user.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

import com.draroren.yishenghuo.core.entity.DepositEntity;
import com.draroren.yishenghuo.utils.DateFormatUtils;

import java.util.Date;

class PropertyDepositSelectListener implements DialogInterface.OnClickListener {
    final PropertyExpensesFragment fragment;
    /**
     * names and values are parallel arrays indexed by the dialog's which.
     */
    final String[] names;
    final String[] values;

    PropertyDepositSelectListener(PropertyExpensesFragment frag, String[] names, String[] values) {
        this.fragment = frag;
        this.names = names;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.payTypeText.setText(names[which]);
        fragment.selectedCycleText = names[which];
        fragment.billTypeId = values[which];
        int count = 0;
        int month = 0;
        // Only the first deposit entry with this bill type counts; with no match, count and month
        // stay 0, so the end date is the current date and the fee is 0.
        for (int i = 0; i < fragment.depositList.size(); i++) {
            if (fragment.billTypeId.equals(((DepositEntity) fragment.depositList.get(i)).getBillTypeId())) {
                count = Integer.parseInt(((DepositEntity) fragment.depositList.get(i)).getCount());
                int giveCount = Integer.parseInt(((DepositEntity) fragment.depositList.get(i)).getBonus());
                if (giveCount > 0) {
                    month = count + giveCount;
                } else {
                    month = count;
                }
                break;
            }
        }

        Date date = DateFormatUtils.toDate(fragment.loadUserInfo(fragment.activity).getCurrentTime());
        int year = date.getYear() + 1900;
        int oriMonth = date.getMonth() + 1;
        int day = date.getDate();
        int newMonth = 0;
        // For example, November plus 3 months gives 14, so the year gains 1 and the month becomes
        // 2; December plus 12 gives 24, month 0 becomes 12, and the year gains 1 net.
        if (oriMonth + month > 12) {
            year += (oriMonth + month) / 12;
            newMonth = oriMonth + month - (oriMonth + month) / 12 * 12;
            if (newMonth == 0) {
                newMonth = 12;
                year--;
            }
        } else {
            newMonth = oriMonth + month;
        }
        // The day of the month is kept, or the last day where the new month is shorter.
        day = Math.min(day, new Date(year - 1900, newMonth, 0).getDate());
        fragment.endTimeText.setText(year + "-" + newMonth + "-" + day);
        // Only paid months are charged: 12 paid plus 2 bonus moves the end date 14 months but
        // charges 12 times propertyFeeTotal.
        fragment.payableFee = count * fragment.propertyFeeTotal;
        String feeStr = fragment.moneyFormat.format(fragment.payableFee);
        String restStr = fragment.moneyFormat.format(fragment.payableFee - fragment.cashAmount);
        fragment.totalText.setText("￥" + feeStr);

        // 计算需要支付的费用
        if ("0".endsWith(fragment.isCash)) {
            // "0".endsWith matches an isCash of "0" or empty, so either charges the full fee; "1"
            // subtracts cashAmount.
            fragment.needPayText.setText("￥" + feeStr);
        } else if ("1".endsWith(fragment.isCash)) {
            fragment.needPayText.setText("￥" + restStr);
        }
    }
}
