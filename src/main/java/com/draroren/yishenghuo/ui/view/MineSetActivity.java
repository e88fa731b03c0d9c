/*
 * Opens the settings screen by adding one MineSetFragment, kept in a field and built with this
 * activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

// 设置: 修改密码, 分享, 退出登录
public class MineSetActivity extends BaseActivity {

    private MineSetFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new MineSetFragment(this);
        addFragment(fragment);
    }

}
