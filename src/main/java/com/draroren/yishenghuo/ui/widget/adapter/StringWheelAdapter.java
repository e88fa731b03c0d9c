/*
 * Serves a fixed String array to a ListItemProvider consumer. It gives labels by index, a count
 * equal to the array length and a constant page count of 5.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

public class StringWheelAdapter implements ListItemProvider {

	private String[] values;
	
	public StringWheelAdapter(String[] values) {
		this.values = values;
	}
	
	public String[] getValues() {
		return values;
	}
	
	@Override
	public String getLabel(int index) {
		// An index below 0 or at or past the array length, such as -1 or values.length, returns
		// null instead of throwing.
		if (index >= 0 && index < getCount()) {
			return values[index];
		}
		return null;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public int getPageCount() {
		return 5;
	}

}
