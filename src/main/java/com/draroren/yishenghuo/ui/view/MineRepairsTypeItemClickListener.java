/*
 * When a type is picked from the dropdown, stores its id as the fragment's typeId filter, shows
 * its name in the checked colour, reloads the list and hides the dropdown layout.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.draroren.yishenghuo.R;

/**
 * 类型被选中
 */
class MineRepairsTypeItemClickListener implements AdapterView.OnItemClickListener {
    final MineRepairsFragment fragment;

    MineRepairsTypeItemClickListener(MineRepairsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // typeList is indexed by the adapter row id, not by position, so each row id must equal
        // the entry's index in typeList.
        fragment.typeId = fragment.typeList.get((int) id).getId();
        fragment.typeText.setText(fragment.typeList.get((int) id).getName());
        fragment.typeText.setTextColor(fragment.getResources()
                .getColor(R.color.tab_text_checked));
        fragment.loadList(false, true);
        fragment.typeListLayout.setVisibility(View.GONE);
    }
}
