package com.draroren.yishenghuo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.draroren.yishenghuo.ui.widget.adapter.ListItemProvider;

/**
 * A scrolling wheel of labels (year, month, hour...) from a ListItemProvider.
 */
public class WheelView extends NumberPicker {
	private ListItemProvider adapter;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListItemProvider adapter) {
		this.adapter = adapter;
		String[] labels = new String[adapter.getCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = adapter.getLabel(i);
		}
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(labels.length - 1);
		setDisplayedValues(labels);
		setWrapSelectorWheel(false);
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public String getCurrentItemValue() {
		return adapter.getLabel(getValue());
	}
}
