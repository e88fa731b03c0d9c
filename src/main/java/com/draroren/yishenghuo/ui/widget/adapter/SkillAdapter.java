/*
 * Lists skill entries from the inherited items list, showing only each entry's name in
 * my_skill_item rows.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.SkillEntity;

public class SkillAdapter extends ImageListAdapter {
	private Context context;

	public SkillAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when items has not been set; otherwise the entry is cast to SkillEntity.
		return items == null ? null : (SkillEntity) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SkillEntity entity = null;
		// getCount reports 0 for a null list, so a list view asks for rows here only when items
		// holds entries.
		if (items != null && items.size() > 0) {
			entity = (SkillEntity) items.get(position);
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.my_skill_item, null);
		}
		TextView skillTxtView = (TextView)convertView.findViewById(R.id.skill_name);
		skillTxtView.setText(entity.getName());

		return convertView;
	}

}
