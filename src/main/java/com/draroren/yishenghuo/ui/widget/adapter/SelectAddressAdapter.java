/*
 * Shows MyAddressEntity items as rows with name, address and phone text, looking up child views
 * through ViewHolder.findCachedView. It also overrides clearItems so the list is emptied in place
 * and the view is told to refresh.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

/**
 * 地址列表
 */
public class SelectAddressAdapter extends ImageListAdapter {

    private Context context;

    public SelectAddressAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : (MyAddressEntity) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAddressEntity entity = null;
        // entity stays null when the list is null or empty, and the text setters below are then
        // skipped.
        if (items != null && items.size() > 0) {
            entity = (MyAddressEntity) items.get(position);
        }
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.select_address_item, null);
        TextView name = (TextView) ViewHolder.findCachedView(convertView,R.id.select_address_item_layout_name);
        TextView address = (TextView) ViewHolder.findCachedView(convertView,R.id.select_address_item_layout_address);
        TextView phone = (TextView) ViewHolder.findCachedView(convertView,R.id.select_address_item_layout_phone);
        // The three fields are written only when an entity was found.
        if (entity != null) {
            name.setText(entity.getName());
            address.setText(entity.getAddress());
            phone.setText(entity.getPhone());
        }
        return convertView;
    }

    /**
     * Empties the existing list in place and calls notifyDataSetChanged so the view redraws with
     * no rows. While items is null, nothing is cleared and no notification is sent.
     */
    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }
}
