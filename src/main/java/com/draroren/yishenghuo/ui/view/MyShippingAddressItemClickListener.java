/*
 * Address-list item listener that opens DetailShippingAddressActivity for the clicked address,
 * passing its id as the "id" extra and the fragment's detailRequestCode as the request code.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 我的地址被点击
 */
class MyShippingAddressItemClickListener implements AdapterView.OnItemClickListener {
    final MyShippingAddressFragment fragment;

    MyShippingAddressItemClickListener(MyShippingAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // One is subtracted because list positions run one ahead of adapter entities; for example,
        // position 1 maps to entity 0.
        String currentId = fragment.adapter.getEntity(position - 1)
                .getId();
        Intent intent = new Intent(fragment.activity,
                DetailShippingAddressActivity.class);
        intent.putExtra("id", currentId);
        fragment.startActivityForResult(intent, fragment.detailRequestCode);
    }
}
