/*
 * Filters a SetVillageFragemnt's loaded villages as the search text changes. The static filter
 * method is also called by VillageSearchActionListener. It matches names by substring into the
 * fragment's reused filteredVillages list. It also records searchMode as "0" while the full list
 * is shown and "1" while a filtered one is shown.
 */
package com.draroren.yishenghuo.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.draroren.yishenghuo.core.entity.VillageEntity;

/**
 * 小区搜索: 输入时按名称筛选已加载的小区; 清空后显示全部
 */
class VillageSearchWatcher implements TextWatcher {
    final SetVillageFragemnt fragment;

    VillageSearchWatcher(SetVillageFragemnt frag) {
        this.fragment = frag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, so the list follows each typed or deleted character.
        filter(fragment, s.toString().trim());
    }

    static void filter(SetVillageFragemnt fragment, String keyword) {
        // Villages not loaded yet: nothing is filtered and the mode is left unchanged.
        if (fragment.villages == null) {
            return;
        }
        if (keyword.length() == 0) {
            fragment.searchMode = "0";
            fragment.villageAdapter.setItems(fragment.villages);
            return;
        }
        // The same list object is cleared and refilled, so the adapter holds one filtered list
        // throughout.
        fragment.filteredVillages.clear();
        for (Object village : fragment.villages) {
            // Plain substring match with case kept; for example, the keyword "花园" matches "阳光花园"
            // but an empty keyword never reaches here.
            if (((VillageEntity) village).getVillageName().contains(keyword)) {
                fragment.filteredVillages.add(village);
            }
        }
        fragment.searchMode = "1";
        fragment.villageAdapter.setItems(fragment.filteredVillages);
    }
}
