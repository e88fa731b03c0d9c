/*
 * Hosts the province picker: onCreate creates a ProvinceFragment bound to this activity and adds
 * it, and the fragment reads this activity's "type" extra.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

// 选择所在地区: 省份列表 (extra "type": add / edit)
public class ProvinceAcitivty extends BaseActivity {

    private ProvinceFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new ProvinceFragment(this);
        addFragment(fragment);
    }

}
