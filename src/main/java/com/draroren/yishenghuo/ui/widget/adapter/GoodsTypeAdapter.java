/*
 * Shows the TypeEntity objects in the items list inherited from ImageListAdapter as rows that each
 * hold one text label set to the entity's name. getCount reports 0 while the list is null, and
 * getItemId is just the position.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.TypeEntity;

public class GoodsTypeAdapter extends ImageListAdapter{
    private Context context;

    public GoodsTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public int getCount() {
        return items != null ? items.size() : 0 ;
    }

    public Object getItem(int position) {
        return items != null ? (TypeEntity) items.get(position) : null ;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeEntity entity = (TypeEntity)items.get(position);
        // A new row is inflated on every call, so a recycled convertView passed in is replaced and
        // never reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_goodstype_list, null);
        TextView txt = (TextView)convertView.findViewById(R.id.txt);
        txt.setText(entity.getName());
        return convertView;
    }
}
