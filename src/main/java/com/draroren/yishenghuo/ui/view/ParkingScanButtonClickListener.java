/*
 * Opens ScanActivity from the fragment with REQUEST_SCAN_CODE, so the scan result is delivered to
 * ParkingFragment's onActivityResult.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.view.View;

class ParkingScanButtonClickListener implements View.OnClickListener {
    final ParkingFragment fragment;

    ParkingScanButtonClickListener(ParkingFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.activity, ScanActivity.class);
        fragment.startActivityForResult(intent, ParkingFragment.REQUEST_SCAN_CODE);
    }
}
