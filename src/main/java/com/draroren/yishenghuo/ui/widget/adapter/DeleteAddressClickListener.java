/*
 * Click handler for a row's delete button: it looks up the address id at the position captured at
 * bind time and opens the confirmation dialog, so nothing is deleted until the user confirms.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

import com.draroren.yishenghuo.core.entity.MyAddressEntity;

class DeleteAddressClickListener implements View.OnClickListener {
    final MyAddressAdapter adapter;
    final int position;

    DeleteAddressClickListener(MyAddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MyAddressAdapter.openDeleteDialog(adapter, ((MyAddressEntity)adapter.entities.get(this.position)).getId());
    }
}
