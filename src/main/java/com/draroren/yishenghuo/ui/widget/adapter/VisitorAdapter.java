/*
 * Lists the user's registered visitors, one row per MineVisitorEntity in the inherited items list.
 * getView reuses a recycled row and sets the name and phone. It derives the sex label from a code
 * and formats the time with DateFormatUtils.formatTimestampToMinutes. It maps the status code to a
 * label and a drawable background.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MineVisitorEntity;
import com.draroren.yishenghuo.utils.DateFormatUtils;

public class VisitorAdapter extends ImageListAdapter {

	/**
	 * These fields are only scratch references to the most recently bound row's views, reassigned
	 * on each getView call.
	 */
	private TextView tvName;
	private TextView tvState;
	private TextView tvPhone;
	private TextView tvTime;
	private TextView tvSex;
	private Context mContext;

	public VisitorAdapter(Context context){
		super(context);
		mContext = context;
	}
	
	@Override
	public int getCount() {
		
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		
		return items == null ? null : (MineVisitorEntity) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_visitor_item, null);
		}
		
		tvState = (TextView) convertView.findViewById(R.id.mine_visitor_tv_state);
		tvName = (TextView) convertView.findViewById(R.id.mine_visitor_tv_name);
		tvPhone = (TextView) convertView.findViewById(R.id.mine_visitor_tv_phone);
		tvTime = (TextView) convertView.findViewById(R.id.mine_visitor_tv_time);
		tvSex = (TextView) convertView.findViewById(R.id.mine_visitor_tv_sex);
		
		MineVisitorEntity entity = (MineVisitorEntity) items.get(position);

		String state = "";
		String status = entity.getStatus();
		// Status codes: "0" expired, "1" not entered, "2" entered, "3" left. Codes "2" and "3"
		// share the same background drawable, and an unknown code keeps a recycled row's old
		// background.
		if ("0".equals(status)) {// 0=已过期
			state = "已过期";
			tvState.setBackgroundResource(R.drawable.yiwancheng_pic);
		} else if ("1".equals(status)) {// 1=未进入
			state = "未进入";
			tvState.setBackgroundResource(R.drawable.meichuli_pic);
		} else if ("2".equals(status)) {// 2=已进入
			state = "已进入";
			tvState.setBackgroundResource(R.drawable.yilaifang_pic);
		} else if ("3".equals(status)) {// 3=已离开
			state = "已离开";
			tvState.setBackgroundResource(R.drawable.yilaifang_pic);
		}
		tvState.setText(state);
		String sex = entity.getSex();
		// Only "1" shows male. Any other value, including null or an empty string, shows female.
		tvSex.setText("1".equals(sex) ? "男" : "女");
		tvName.setText(entity.getName());
		tvPhone.setText(entity.getPhone());
		tvTime.setText(DateFormatUtils.formatTimestampToMinutes(entity.getTime()));
		
		return convertView;
	}

}
