/*
 * Hosts JoinCarpoolingFragment, handing it this activity so it can read the carpool id extra, and
 * adds it through the base activity's addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class JoinCarpoolingActivity extends BaseActivity {

    private JoinCarpoolingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new JoinCarpoolingFragment(this);
        addFragment(fragment);
    }
}
