/*
 * Shows UserEntity items as skill-square rows, each with an image, a title, a
 * province-city-district address and a phone number. Each row also holds a GridView of the user's
 * skills. For every bind, a new MySkillAdapter is created and filled with at most four of the
 * user's skills, then set on that row's grid. The grid is made inert, while the image is loaded
 * through the inherited loadImage.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.utils.StringUtils;
import com.draroren.yishenghuo.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能广场列表适配器
 */
public class SkillSquareAdapter extends ImageListAdapter {

    private Context context;
    /**
     * Reassigned on every getView call, so it holds only the adapter of the most recently bound
     * row.
     */
    private MySkillAdapter skillAdapter;

    public SkillSquareAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : (UserEntity) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserEntity entity = null;
        if (items != null && items.size() > 0) {
            entity = (UserEntity) items.get(position);
        }
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.skill_square_item, null);
        ImageView img = (ImageView) ViewHolder.findCachedView(convertView,R.id.skill_square_item_img);
        TextView title = (TextView) ViewHolder.findCachedView(convertView,R.id.skill_square_item_title);
        TextView address = (TextView) ViewHolder.findCachedView(convertView,R.id.skill_square_item_address);
        GridView gridView = (GridView) ViewHolder.findCachedView(convertView,R.id.skill_square_item_list_view);
        TextView userTel = (TextView) ViewHolder.findCachedView(convertView, R.id.user_tel);
        // A separate MySkillAdapter per bind keeps each row's grid bound to its own skill list.
        skillAdapter = new MySkillAdapter(context);
        List list = new ArrayList();
        // 最多显示4个技能
        if (entity.getSkills().size() > 4) {
            for (int i = 0;i<4;i++) {
                list.add(entity.getSkills().get(i));
            }
            skillAdapter.setItems(list);
        } else {
            skillAdapter.setItems(entity.getSkills());
        }
        // Disabling the grid and clearing its clickable and pressed states keeps the nested skill
        // cells from acting on touches.
        gridView.setClickable(false);
        gridView.setPressed(false);
        gridView.setEnabled(false);
        gridView.setAdapter(skillAdapter);
        loadImage(entity.getImage(), img);
        title.setText(entity.getTitle());
        // Joins the parts with hyphens; province "A", city "B" and district "C" display as
        // "A-B-C".
        address.setText(entity.getProvince()+"-"+entity.getCity()+"-"+entity.getDistrict());
        // When StringUtils.isEmpty reports the tel empty, an empty string is shown instead of the
        // raw value.
        userTel.setText(StringUtils.isEmpty(entity.getTel()) ? "" : entity.getTel());
        return convertView;
    }
}
