package com.draroren.yishenghuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling row of the adapter's item views (TitleMenuAdapter titles). Tapping an
 * item or selectItem marks it selected, scrolls it into view and calls onMenuSelected.
 */
public class HorizontalScrollMenu extends HorizontalScrollView {

	public interface RefreshListener {
		void onMenuSelected(int position);
	}

	private final LinearLayout container;
	private RefreshListener refreshListener;

	public HorizontalScrollMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setAdapter(Adapter adapter) {
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, container);
			item.setOnClickListener(new ItemClickListener(i));
			container.addView(item);
		}
	}

	public void selectItem(int position) {
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setSelected(i == position);
		}
		if (position >= 0 && position < container.getChildCount()) {
			View item = container.getChildAt(position);
			smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
		}
		if (refreshListener != null) {
			refreshListener.onMenuSelected(position);
		}
	}

	private class ItemClickListener implements View.OnClickListener {
		private final int position;

		ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			selectItem(position);
		}
	}
}
