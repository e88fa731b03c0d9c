/*
 * Hosts a MineParkingLockFragment built with this activity and shows it through the inherited
 * switchFragment when created.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class MineParkingLockActivity extends BaseActivity {

    private MineParkingLockFragment parkingLockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parkingLockFragment = new MineParkingLockFragment(this);
        switchFragment(parkingLockFragment);
    }
}
