/*
 * Confirm handler for the rent-detail multi-choice dialog. It strips the trailing comma from
 * selectedIds and selectedNames, e.g. "5,7," becomes "5,7", and hands the results to the presenter
 * and selectedNamesView.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class RentDetailTrimSelectionListener implements DialogInterface.OnClickListener {

    final UpdateRentDetailFragment fragment;

    RentDetailTrimSelectionListener(UpdateRentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Skipped when either string is empty, so nothing is sent when no item is picked.
        if (fragment.selectedIds.length() != 0 && fragment.selectedNames.length() != 0) {
            fragment.presenter.setSelectedIds(fragment.selectedIds.substring(0, fragment.selectedIds.length() - 1));
            fragment.selectedNamesView.setText(fragment.selectedNames.substring(0, fragment.selectedNames.length() - 1));
        }
    }
}
