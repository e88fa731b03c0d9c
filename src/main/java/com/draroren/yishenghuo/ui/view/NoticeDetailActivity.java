/*
 * Hosts the notice detail screen: on creation it builds a NoticeDetailFragment bound to this
 * activity and adds it through addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class NoticeDetailActivity extends BaseActivity {

    private NoticeDetailFragment detailFragment;

    public NoticeDetailActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailFragment = new NoticeDetailFragment(this);
        addFragment(detailFragment);
    }
}
