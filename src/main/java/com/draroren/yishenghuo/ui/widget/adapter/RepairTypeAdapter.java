/*
 * Shows RepairTypeEntity items as rows with a round icon, a name and a check mark that is shown
 * only for checked entries. The icon drawable follows the row position in a repeating cycle of
 * three. Visibility is set on every bind, so reused rows show correctly.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.RepairTypeEntity;

/**
 * 保修类型选择适配器
 */
public class RepairTypeAdapter extends ImageListAdapter {

    private Context context;

    public RepairTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items == null ? null : (RepairTypeEntity) items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates one only when none is.
        if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.complaintsitem_list_item, null);

        ImageView img = (ImageView)convertView.findViewById(R.id.complaintsitem_list_img);
        ImageView check = (ImageView)convertView.findViewById(R.id.complaintsitem_list_check);
        TextView txt = (TextView)convertView.findViewById(R.id.complaintsitem_list_txt);
        // The icon cycles by position mod 3: positions 0, 3, 6 get yuan_two, positions 1, 4 get
        // yuan_three, and positions 2, 5 get yuan_one.
        if (position%3 == 0) {
            img.setBackgroundResource(R.drawable.yuan_two);
        }
        if (position%3 == 1) {
            img.setBackgroundResource(R.drawable.yuan_three);
        }
        if (position%3 == 2) {
            img.setBackgroundResource(R.drawable.yuan_one);
        }
        txt.setText(((RepairTypeEntity) items.get(position)).getName());
        // The check mark is visible only when getChecked equals "1"; null or any other value hides
        // it with GONE, so it takes up no space.
        if ("1".equals(((RepairTypeEntity) items.get(position)).getChecked())) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
        return convertView;
    }
}
