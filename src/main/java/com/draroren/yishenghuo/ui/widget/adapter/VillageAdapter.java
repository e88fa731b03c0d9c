/*
 * Shows VillageEntity items as rows with a name, an address, a distance suffixed with "km" and an
 * image. The image is loaded through the inherited loadImageAlt. Recycled rows are reused, and all
 * child views are found through ViewHolder.findCachedView.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.VillageEntity;
import com.draroren.yishenghuo.utils.ViewHolder;

/**
 * 小区列表适配器
 */
public class VillageAdapter extends ImageListAdapter {

    private Context context;

    public VillageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : (VillageEntity) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given.
        if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.village_item_layout, null);
        TextView name = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_village_list_name);
        TextView address = (TextView) ViewHolder.findCachedView(convertView, R.id.tv_village_list_add);
        TextView distance = (TextView) ViewHolder.findCachedView(convertView, R.id.village_juli);
        ImageView img = (ImageView) ViewHolder.findCachedView(convertView, R.id.village_img);

        name.setText(((VillageEntity) items.get(position)).getName());
        address.setText(((VillageEntity) items.get(position)).getAddress());
        // The distance is concatenated with the unit, so a distance of 1.5 is shown as "1.5km".
        distance.setText(((VillageEntity) items.get(position)).getDistance() + "km");

        // The image goes through loadImageAlt rather than the loadImage used by the other adapters
        // here.
        loadImageAlt(((VillageEntity) items.get(position)).getImage(), img);
        return convertView;
    }
}
