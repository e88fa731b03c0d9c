/*
 * Third-level type picker handler: it takes the TypeEntity at the clicked position from
 * thirdTypeList, shows its name in black on the given TextView, sends its id to the presenter, and
 * closes the dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;

class RentDetailThirdTypeClickListener implements AdapterView.OnItemClickListener {

    final UpdateRentDetailFragment fragment;
    final TextView textView;
    final AlertDialog dialog;

    RentDetailThirdTypeClickListener(UpdateRentDetailFragment fragment, TextView textView, AlertDialog dialog) {
        this.fragment = fragment;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes thirdTypeList directly, so the dialog's adapter must list the same
        // entries in the same order.
        TypeEntity entity = fragment.thirdTypeList.get(position);

        textView.setTextColor(fragment.getResources().getColor(R.color.black));
        textView.setText(entity.getName());

        fragment.presenter.setThirdTypeId(entity.getId());

        dialog.dismiss();
    }
}
