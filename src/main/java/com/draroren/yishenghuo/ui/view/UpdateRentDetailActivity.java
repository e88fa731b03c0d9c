/*
 * Hosts an UpdateRentDetailFragment built with this activity, added through addFragment when the
 * activity is created.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class UpdateRentDetailActivity extends BaseActivity{
    private UpdateRentDetailFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        fragment = new UpdateRentDetailFragment(this);
        addFragment(fragment);
    }

}
