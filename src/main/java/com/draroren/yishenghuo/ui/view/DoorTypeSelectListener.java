/*
 * Item click handler for the type popup in OrderListDoorFragment. It stores the chosen entry's id
 * as typeId, shows its name highlighted, reloads the list and hides the popup.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;

class DoorTypeSelectListener implements AdapterView.OnItemClickListener {
    final OrderListDoorFragment fragment;

    DoorTypeSelectListener(OrderListDoorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not position, indexes typeList, so item ids must equal list indices; for
        // example, id 3 picks the fourth TypeEntity.
        fragment.typeId = ((TypeEntity) fragment.typeList.get((int) id)).getId();
        fragment.typeLabel.setText(((TypeEntity) fragment.typeList.get((int) id)).getName());
        fragment.typeLabel.setTextColor(fragment.getResources().getColor(R.color.tab_text_checked));
        fragment.reloadList(true, true);
        fragment.typePopup.setVisibility(View.GONE);
    }
}
