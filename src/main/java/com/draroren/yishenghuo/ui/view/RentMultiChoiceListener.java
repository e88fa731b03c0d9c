/*
 * Tracks the ticked items of a multi-choice dialog on the house-rent form. On each click it
 * rebuilds comma-joined names and ids of all ticked items and stores them on the fragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class RentMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ReleasedHouseRentFragment fragment;

    RentMultiChoiceListener(ReleasedHouseRentFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        fragment.checkedItems[which] = isChecked;
        String names = "";
        String ids = "";
        // Both strings are rebuilt from every flag, in list order, and each entry keeps a trailing
        // comma; e.g. names A, B, C with 0 and 2 ticked give "A,C,". itemNames and itemIds must be
        // at least as long as checkedItems.
        for (int i = 0; i < fragment.checkedItems.length; i++) {
            if (fragment.checkedItems[i]) {
                names += fragment.itemNames[i] + ",";
            }
            if (fragment.checkedItems[i]) {
                ids += fragment.itemIds[i] + ",";
            }
        }
        fragment.selectedNames = names;
        fragment.selectedIds = ids;
    }
}
