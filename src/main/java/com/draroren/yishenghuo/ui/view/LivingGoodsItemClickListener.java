/*
 * Item handler for the goods picker dialog: the tapped position indexes fragment.goodsList, that
 * entry's name is shown in black in the given TextView, its id becomes fragment.goodsCode, and the
 * dialog is dismissed. The adapter must list goodsList in the same order for the position lookup
 * to pick the shown item.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.GoodsEntity;

class LivingGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final CreatLivingGoodsFragment fragment;
    final TextView nameView;
    final AlertDialog dialog;

    LivingGoodsItemClickListener(CreatLivingGoodsFragment creatLivingGoodsFragment, TextView textView, AlertDialog alertDialog) {
        fragment = creatLivingGoodsFragment;
        nameView = textView;
        dialog  = alertDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GoodsEntity goodsEntity = fragment.goodsList.get(position);
        nameView.setTextColor(fragment.getResources().getColor(R.color.black));
        nameView.setText(goodsEntity.getName());
        fragment.goodsCode = goodsEntity.getId();
        dialog.dismiss();

    }
}
