/*
 * Applies a category picked from a dialog list on the house-rent form: the clicked entry's name
 * fills the text view in black, its id goes to the presenter, and the dialog closes.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;

class RentCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ReleasedHouseRentFragment fragment;
    final TextView textView;
    final AlertDialog dialog;

    RentCategoryItemClickListener(ReleasedHouseRentFragment frag, TextView text, AlertDialog dlg) {
        fragment = frag;
        textView = text;
        dialog = dlg;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes categoryList directly, so the dialog must list the same entries in
        // the same order.
        TypeEntity item = fragment.categoryList.get(position);
        textView.setTextColor(fragment.getResources().getColor(R.color.black));
        textView.setText(item.getName());
        fragment.presenter.setCategoryId(item.getId());
        dialog.dismiss();
    }
}
