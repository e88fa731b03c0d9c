/*
 * Click handler for a row's edit button: it reports the id of the address at the position captured
 * at bind time to listener.onEdit and changes nothing in the adapter.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

import com.draroren.yishenghuo.core.entity.MyAddressEntity;

class EditAddressClickListener implements View.OnClickListener {
    final MyAddressAdapter adapter;
    final int position;

    EditAddressClickListener(MyAddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onEdit(((MyAddressEntity)adapter.entities.get(this.position)).getId());
    }
}
