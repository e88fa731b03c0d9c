/*
 * Item click handler for the goods-type popup in OrderListDoorFragment, working like
 * DoorTypeSelectListener on the goods fields. It picks a goodsTypeList entry, stores its id in
 * goodsTypeId, shows its highlighted name, reloads and hides the popup.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;

class GoodsTypeSelectListener implements AdapterView.OnItemClickListener {
    final OrderListDoorFragment fragment;

    GoodsTypeSelectListener(OrderListDoorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is cast to int and used as the index, so ids must match list positions.
        fragment.goodsTypeId = ((TypeEntity) fragment.goodsTypeList.get((int) id)).getId();
        fragment.goodsTypeLabel.setText(((TypeEntity) fragment.goodsTypeList.get((int) id)).getName());
        fragment.goodsTypeLabel.setTextColor(fragment.getResources().getColor(R.color.tab_text_checked));
        fragment.reloadList(true, true);
        fragment.goodsTypePopup.setVisibility(View.GONE);
    }
}
