/*
 * Handles a tap on a province row: it opens the city picker with the province id, name and page
 * type, and waits for its result.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final ProvinceFragment fragment;

    ProvinceItemClickListener(ProvinceFragment frag) {
        fragment = frag;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.activity, CityAcitivty.class);
        intent.putExtra("proID", fragment.provinceAdapter.getProvince(position).getId());
        intent.putExtra("proName", fragment.provinceAdapter.getProvince(position).getName());
        intent.putExtra("type", fragment.pageType);
        // The chosen id and name are stored on the fragment before the city screen opens, so they
        // are still there when the result for request code 250 comes back.
        fragment.selectedProId = fragment.provinceAdapter.getProvince(position).getId();
        fragment.selectedProName = fragment.provinceAdapter.getProvince(position).getName();
        fragment.startActivityForResult(intent, 250);
    }
}
