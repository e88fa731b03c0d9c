/*
 * Confirm handler for the rental facilities dialog. It trims the trailing comma from the id and
 * name strings built up on the fragment, then passes the ids to the presenter and shows the names
 * in the facilities row.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

/**
 * Commits the multi-choice selection to the presenter and the summary text.
 */
class RentTrimSelectionListener implements DialogInterface.OnClickListener {
    final ReleasedHouseRentFragment fragment;

    RentTrimSelectionListener(ReleasedHouseRentFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both strings end in a comma, which is cut off: "3,7," becomes "3,7". If either string is
        // empty, nothing changes.
        if (fragment.selectedIds.length() != 0 && fragment.selectedNames.length() != 0) {
            fragment.presenter.setItemIds(fragment.selectedIds.substring(0, fragment.selectedIds.length() - 1));
            fragment.selectedNamesText.setText(fragment.selectedNames.substring(0, fragment.selectedNames.length() - 1));
        }
    }
}
