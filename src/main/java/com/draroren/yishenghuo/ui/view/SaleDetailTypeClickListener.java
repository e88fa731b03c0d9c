/*
 * Sale type picker handler: it takes the TypeEntity at the clicked position from typeList, shows
 * its name in black on the given TextView, sends its id to the presenter, and closes the dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;

class SaleDetailTypeClickListener implements AdapterView.OnItemClickListener {

    final UpdateSaleDetailFragment fragment;
    final TextView textView;
    final AlertDialog dialog;

    SaleDetailTypeClickListener(UpdateSaleDetailFragment fragment, TextView textView, AlertDialog dialog) {
        this.fragment = fragment;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes typeList directly, so the dialog's adapter must list the same entries
        // in the same order.
        TypeEntity entity = fragment.typeList.get(position);

        textView.setTextColor(fragment.getResources().getColor(R.color.black));
        textView.setText(entity.getName());

        fragment.presenter.setTypeId(entity.getId());

        dialog.dismiss();
    }
}
