/*
 * Hosts a ShareFragment built with this activity and added through addFragment when the activity
 * is created.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class ShareActivity extends BaseActivity {
    private ShareFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new ShareFragment(this);
        addFragment(fragment);
    }
}
