/*
 * Multi-choice dialog callback for UpdateRentDetailFragment that records each toggle in
 * checkedItems and rebuilds selectedNames and selectedIds from scratch. Each entry keeps a
 * trailing comma, which RentDetailTrimSelectionListener strips later.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class RentDetailMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final UpdateRentDetailFragment fragment;

    RentDetailMultiChoiceListener(UpdateRentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        fragment.checkedItems[which] = isChecked;
        String tempNames = "";
        String tempIds = "";
        int len = fragment.checkedItems.length;
        // Index order is kept: with items 0 and 2 checked, names A,B,C and ids 5,6,7 give "A,C,"
        // and "5,7,".
        for (int i = 0; i < len; i++) {
            if (fragment.checkedItems[i]) {
                tempNames += fragment.itemNames[i] + ",";
            }
            if (fragment.checkedItems[i]) {
                tempIds += fragment.itemIds[i] + ",";
            }
        }
        fragment.selectedNames = tempNames;
        fragment.selectedIds = tempIds;
    }
}
