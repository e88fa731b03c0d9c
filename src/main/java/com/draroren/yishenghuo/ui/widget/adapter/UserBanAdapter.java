/*
 * Shows BuildingEntity items as single text rows named after each entity. The background marks the
 * selected entries. Child views are looked up through ViewHolder.findCachedView, and recycled rows
 * are reused.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.BuildingEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

/**
 * 栋信息
 */
public class UserBanAdapter extends ImageListAdapter {

    private Context context;

    public UserBanAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : (BuildingEntity) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is given.
        if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.updata_user_ban_item, null);

        TextView item = (TextView) ViewHolder.findCachedView(convertView, R.id.uesr_ban_item);

        // Selected entries use the yiji color and others use white; both branches set the
        // background, so a reused row never keeps an earlier selection.
        if (((BuildingEntity) items.get(position)).isSelected()) {
            item.setBackgroundResource(R.color.yiji);
        } else {
            item.setBackgroundResource(R.color.white);
        }
        item.setText(((BuildingEntity) items.get(position)).getName());
        return convertView;
    }
}
