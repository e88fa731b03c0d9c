/*
 * When the popup window is dismissed, hides the fragment's popupLayout view as well, so both
 * disappear together.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.PopupWindow;

class ParkingPopupDismissListener implements PopupWindow.OnDismissListener {
    final ParkingFragment fragment;

    ParkingPopupDismissListener(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onDismiss() {
        fragment.popupLayout.setVisibility(View.GONE);
    }
}
