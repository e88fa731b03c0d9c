package com.draroren.yishenghuo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the last pinned row (as its adapter reports through PinnedItemChecker)
 * drawn at the top once it has scrolled out; the next pinned row pushes it up.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedItemChecker {
		boolean isPinned(int position);
	}

	private View pinnedView;
	private int pinnedPosition = -1;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pinnedView = null;
		pinnedPosition = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof PinnedItemChecker) || getChildCount() == 0) {
			return;
		}
		PinnedItemChecker checker = (PinnedItemChecker) adapter;
		int first = getFirstVisiblePosition();
		int position = first;
		while (position >= 0 && !checker.isPinned(position)) {
			position--;
		}
		if (position < 0 || (position == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		if (pinnedView == null || position != pinnedPosition) {
			pinnedView = adapter.getView(position, null, this);
			pinnedPosition = position;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
		int top = getPaddingTop();
		for (int i = 1; i < getChildCount(); i++) {
			if (first + i < adapter.getCount() && checker.isPinned(first + i)) {
				top = Math.min(top, getChildAt(i).getTop() - pinnedView.getMeasuredHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		pinnedView.draw(canvas);
		canvas.restore();
	}
}
