/*
 * Shows SkillEntity items as name labels for the profile-editing screen. A recycled convertView is
 * reused when one is given. Each label carries its row position as its tag.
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
 * 修改个人资料技能适配器
 */
public class UpdateSkillAdapter extends ImageListAdapter {

    private Context context;

    public UpdateSkillAdapter(Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.update_my_skill_item, null);
        TextView name = (TextView) convertView.findViewById(R.id.update_skill_name);
        name.setText(entity.getName());
        // The tag lets code that gets only the label back look up which skill it shows.
        name.setTag(position);
        return convertView;
    }
}
