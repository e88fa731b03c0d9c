/*
 * Click handler for a row's default-address area: it first marks the row at the captured position
 * as the only default through setDefaultAddress. It then reports that row's id through
 * listener.onSetDefault.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

import com.draroren.yishenghuo.core.entity.MyAddressEntity;

class DefaultAddressClickListener implements View.OnClickListener {
    final MyAddressAdapter adapter;
    final int position;

    DefaultAddressClickListener(MyAddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.setDefaultAddress(this.position);
        adapter.listener.onSetDefault(((MyAddressEntity)adapter.entities.get(this.position)).getId());
    }
}
