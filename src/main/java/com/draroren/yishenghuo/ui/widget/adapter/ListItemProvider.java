/*
 * Contract for a source that reports a total count, a page count and a text label for each page
 * index.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

public interface ListItemProvider {

	public int getPageCount();

	public int getCount();

	public String getLabel(int page);
}
