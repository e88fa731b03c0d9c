/*
 * Lists the user's repair requests, one row per MineRepairsContentEntity in the inherited items
 * list. getView reuses a recycled row, loads the entry's image through the inherited loadImage,
 * and sets its name, content and time. The state code chooses both the state text and a drawable
 * background. Count is zero and getItem returns null while items is null.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MineRepairsContentEntity;

public class RepairsAdapter extends ImageListAdapter {
	/**
	 * These view fields are reassigned on every getView call and always point at the row that was
	 * bound last.
	 */
	private ImageView ivImage;
	private TextView tvName;
	private TextView tvState;
	private TextView tvContent;
	private TextView tvTime;
	private Context mContext;

	public RepairsAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (MineRepairsContentEntity) items
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a missing row is inflated. A recycled row has every view below rewritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mine_repairs_content_item, null);
		}

		ivImage = (ImageView) convertView
				.findViewById(R.id.mine_repairs_content_iv);
		tvName = (TextView) convertView
				.findViewById(R.id.mine_repairs_content_tv_name);
		tvState = (TextView) convertView
				.findViewById(R.id.mine_repairs_content_tv_state);
		tvContent = (TextView) convertView
				.findViewById(R.id.mine_repairs_content_tv_content);
		tvTime = (TextView) convertView
				.findViewById(R.id.mine_repairs_content_tv_time);

		MineRepairsContentEntity entity = (MineRepairsContentEntity) items.get(position);

		loadImage(entity.getImageUrl(), ivImage);
		tvName.setText(entity.getName());
		// State codes run from "1" to "4": not dispatched, dispatched, completed, commented. Any
		// other value leaves both the text and the background of a recycled row unchanged from the
		// previous entry.
		String state = entity.getState();
		// 1=未派单，2=已派单，3=已完成，4=已评论
		if ("1".equals(state)) {
			tvState.setText("未派单");
			tvState.setBackgroundResource(R.drawable.weipaidan);
		} else if ("2".equals(state)) {
			tvState.setText("已派单");
			tvState.setBackgroundResource(R.drawable.yipaidan);
		} else if ("3".equals(state)) {
			tvState.setText("已完成");
			tvState.setBackgroundResource(R.drawable.yiwancheng);
		} else if ("4".equals(state)) {
			tvState.setText("已评论");
			tvState.setBackgroundResource(R.drawable.yipingjia);
		}
		tvContent.setText(entity.getContent());
		tvTime.setText(entity.getTime());

		return convertView;
	}
}
