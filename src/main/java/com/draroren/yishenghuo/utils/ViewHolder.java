/*
 * Looks up a child view by id once per row and keeps it in a SparseArray stored as the row's tag,
 * so later calls for the same row and id skip findViewById.
 */
package com.draroren.yishenghuo.utils;

import android.util.SparseArray;
import android.view.View;

/** Per-row cache of child views, kept in the row's tag. */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static View findCachedView(View row, int id) {
		// The row's tag must be empty or already this cache; any other tag object makes this cast
		// throw.
		SparseArray<View> cache = (SparseArray<View>) row.getTag();
		if (cache == null) {
			cache = new SparseArray<View>();
			row.setTag(cache);
		}
		View child = cache.get(id);
		if (child == null) {
			child = row.findViewById(id);
			cache.put(id, child);
		}
		return child;
	}
}
