/*
 * Lists the user's submitted content entries, one row per MineContentrsContentEntity in the
 * inherited items list. getView reuses a recycled row when possible and writes the name, content
 * and time directly. It turns the status code into a label plus a colour background for the state
 * view. Count is zero and getItem returns null while items is null.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MineContentrsContentEntity;

public class MineContentsAdapter extends ImageListAdapter {

	/**
	 * These fields hold the views of whichever row getView bound last. They are overwritten on
	 * every call, so they do not refer to any one row.
	 */
	private TextView tvName;
	private TextView tvState;
	private TextView tvContent;
	private TextView tvTime;
	private Context mContext;

	public MineContentsAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : (MineContentrsContentEntity) items
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled. Otherwise the existing views are looked up
		// again and overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mine_contentrs_content_item, null);
		}

		tvName = (TextView) convertView
				.findViewById(R.id.mine_contentrs_content_tv_name);
		tvState = (TextView) convertView
				.findViewById(R.id.mine_contentrs_content_tv_state);
		tvContent = (TextView) convertView
				.findViewById(R.id.mine_contentrs_content_tv_content);
		tvTime = (TextView) convertView
				.findViewById(R.id.mine_contentrs_content_tv_time);

		MineContentrsContentEntity entity = (MineContentrsContentEntity) items.get(position);

		tvName.setText(entity.getName());
		String state = "";
		String status = entity.getStatus();
		// Each status sets both the text and a colour resource: "0" unprocessed, "1" processing,
		// "2" processed, "3" commented. An unknown status sets empty text but does not touch the
		// background, so a recycled row keeps the previous entry's colour.
		if ("0".equals(status)) {// 未处理
			state = "未处理";
			tvState.setBackgroundResource(R.color.yixiadan_color);
		} else if ("1".equals(status)) {// 处理中
			state = "处理中";
			tvState.setBackgroundResource(R.color.yifukuan_color);
		} else if ("2".equals(status)) {// 已处理
			state = "已处理";
			tvState.setBackgroundResource(R.color.yipaisong_color);
		} else if ("3".equals(status)) {// 已评论
			state = "已评论";
			tvState.setBackgroundResource(R.color.yipinglun_color);
		}
		tvState.setText(state);
		tvContent.setText(entity.getContent());
		tvTime.setText(entity.getTime());

		return convertView;
	}
}
