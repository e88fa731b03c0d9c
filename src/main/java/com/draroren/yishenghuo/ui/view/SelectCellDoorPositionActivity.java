/*
 * Hosts a SelectCellDoorPositionFragment built with this activity and added through the base
 * class's addFragment during onCreate.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class SelectCellDoorPositionActivity extends BaseActivity {
    private SelectCellDoorPositionFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new SelectCellDoorPositionFragment(this);
        addFragment(fragment);
    }
}
