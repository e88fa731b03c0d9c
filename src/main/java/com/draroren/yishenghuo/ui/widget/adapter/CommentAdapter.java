/*
 * Renders comment entities from the inherited items list as rows with a name, content and time.
 * Recycled rows are reused.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CommentEntity;

public class CommentAdapter extends ImageListAdapter {
	private Context context;
	/**
	 * These fields are reassigned on every getView call, so they only ever refer to the views of
	 * the most recently bound row.
	 */
	private TextView nameView;
	private TextView contentView;
	private TextView timeView;

	public CommentAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items == null ? null : (CommentEntity)this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.comment_list_item, null);
		}
		nameView = (TextView) view.findViewById(R.id.comment_name);
		contentView = (TextView) view.findViewById(R.id.comment_content);
		timeView = (TextView) view.findViewById(R.id.comment_time);
		CommentEntity item = (CommentEntity)this.items.get(position);

		nameView.setText(item.getName());
		contentView.setText(item.getContent());
		timeView.setText(item.getTime());
		return view;
	}
}
