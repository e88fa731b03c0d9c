/*
 * Hosts a BuyGoodsFragment built with this activity and added through addFragment when the
 * activity is created.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class BuyGoodsActivity extends BaseActivity {

    private BuyGoodsFragment goodsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsFragment = new BuyGoodsFragment(this);
        addFragment(goodsFragment);
    }

}
