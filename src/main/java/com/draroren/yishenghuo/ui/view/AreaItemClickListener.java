/*
 * Closes the area picker when an area is tapped. It returns result code 250 with the fragment's
 * province and city ids and names, plus the tapped area's id and name taken from the adapter at
 * that position. The fragment's mode, "add" or "edit", picks which shipping address screen class
 * the result intent names.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AreaItemClickListener
        implements AdapterView.OnItemClickListener {
    final AreaFragment fragment;

    AreaItemClickListener(AreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = null;
        if (fragment.mode.equals("add")) {
            intent = new Intent(fragment.activity, AddShippingAddressActivity.class);
        } else if (fragment.mode.equals("edit")) {
            intent = new Intent(fragment.activity, EditShippingAddressActivity.class);
        }

        intent.putExtra("cityID", fragment.cityId);
        intent.putExtra("proID", fragment.provinceId);
        intent.putExtra("cityName", fragment.cityName);
        intent.putExtra("proName", fragment.provinceName);
        intent.putExtra("areaID", fragment.areaAdapter.getArea(position).getId());
        intent.putExtra("areaName", fragment.areaAdapter.getArea(position)
                .getName());
        // The caller receives these extras only if it checks for code 250. It must read them under
        // the keys cityID, proID, cityName, proName, areaID and areaName.
        fragment.activity.setResult(250, intent);
        fragment.activity.finish();
    }
}
