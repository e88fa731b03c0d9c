/*
 * Shows SkillEntity items as name labels, and the label's background shows whether each skill is
 * checked. A recycled convertView is reused when one is given. SkillSquareAdapter builds one of
 * these for each row to fill a nested grid with up to four skills.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.SkillEntity;

/**
 * 个人中心技能---适配器
 */
public class MySkillAdapter extends ImageListAdapter {

    private Context context;

    public MySkillAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : (SkillEntity) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkillEntity entity = null;
        if (items != null && items.size() > 0) {
            entity = (SkillEntity) items.get(position);
        }
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.my_skill_item, null);
        TextView name = (TextView) convertView.findViewById(R.id.skill_name);
        name.setText(entity.getName());
        // Only the string "1" counts as checked; any other value, null included, gets the normal
        // background, because "1".equals accepts null.
        if ("1".equals(((SkillEntity) items.get(position)).getChecked())) {
            //active
            name.setBackgroundResource(R.drawable.item_checked);
        } else {
            //normal
            name.setBackgroundResource(R.drawable.item_normal);
        }
        // The position is stored on the label so code that gets only the view back can recover the
        // item index.
        name.setTag(position);
        return convertView;
    }
}
