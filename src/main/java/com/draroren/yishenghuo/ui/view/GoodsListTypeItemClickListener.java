/*
 * Applies a goods-type choice from the type list: it stores the type's id, shows its name in the
 * checked tab color, reruns the goods search and hides the panel.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.draroren.yishenghuo.R;

class GoodsListTypeItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListGoodsFragment fragment;

    GoodsListTypeItemClickListener(OrderListGoodsFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes typeEntities by the row id, not the position, so the adapter's ids must be valid
        // indexes into that list.
        fragment.selectedTypeId = fragment.typeEntities.get((int) id).getId();
        fragment.typeNameText.setText(fragment.typeEntities.get((int) id).getName());
        fragment.typeNameText.setTextColor(fragment.getResources().getColor(R.color.tab_text_checked));
        fragment.doGoodsTypeSearch(true, true);
        fragment.typePanel.setVisibility(View.GONE);
    }
}
