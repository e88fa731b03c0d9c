/*
 * Item handler for the visit-type list dialog: the tapped position indexes fragment.typeList, that
 * entry's name goes into the given TextView, its id is stored as fragment.visitTypeId, and the
 * dialog is dismissed. The adapter must show typeList in the same order for positions to match.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draroren.yishenghuo.core.entity.TypeEntity;

class FriendVisitTypeItemClickListener implements AdapterView.OnItemClickListener {
    final FriendVisitDetailFragment fragment;
    final TextView nameView;
    final AlertDialog dialog;

    FriendVisitTypeItemClickListener(FriendVisitDetailFragment friendVisitDetailFragment, TextView textView, AlertDialog alertDialog) {
        fragment = friendVisitDetailFragment;
        nameView = textView;
        dialog = alertDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TypeEntity typeEntity = fragment.typeList.get(position);
        nameView.setText(typeEntity.getName());
        fragment.visitTypeId = typeEntity.getId();
        dialog.dismiss();
    }
}
