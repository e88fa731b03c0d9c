/*
 * Hosts one AreaFragment built with this activity and keeps a reference to it in a field.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

// 选择所在地区: 省份下的城市, 再选区县 (extras proID, proName, type)
public class CityAcitivty extends BaseActivity {

    private AreaFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new AreaFragment(this);
        addFragment(fragment);
    }

}
