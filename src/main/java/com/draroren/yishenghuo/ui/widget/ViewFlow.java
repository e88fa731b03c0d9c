package com.draroren.yishenghuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Horizontal pager: shows one adapter view at a time; a horizontal swipe moves to the next
 * (leftward) or previous (rightward) position.
 */
public class ViewFlow extends FrameLayout {

	public interface ViewSwitchListener {
		void onPageSelected(View view, int position);
	}

	public interface OnPageSelectedListener extends ViewSwitchListener {
	}

	private Adapter adapter;
	private ViewSwitchListener switchListener;
	private int currentPosition;
	private float downX, downY;
	private final int touchSlop;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		showPosition(0);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	private void showPosition(int position) {
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		currentPosition = position;
		View old = getChildAt(0);
		View view = adapter.getView(position, old, this);
		if (view != old) {
			removeAllViews();
			addView(view);
		}
		if (switchListener != null) {
			switchListener.onPageSelected(view, position);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (action == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > Math.max(touchSlop, getWidth() / 5) && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// A swipe, not a tap: the page under the finger must not take it as a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				showPosition(dx < 0 ? currentPosition + 1 : currentPosition - 1);
				return true;
			}
		}
		super.dispatchTouchEvent(ev);
		return true;
	}
}
