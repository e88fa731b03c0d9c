/*
 * Pages a replaceable list of fragments in a ViewPager. setFragments removes the old set from the
 * FragmentManager before installing the new one. getItemPosition answers POSITION_NONE, so every
 * page is rebuilt on notifyDataSetChanged.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	
	private FragmentManager fragmentManager;
	private List fragments;
	
	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
	}

	@Override
	public int getCount() {
		// fragments is only assigned by setFragments, which must run before the pager asks for a
		// count.
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public void setFragments(List fragments) {
		if (this.fragments != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Iterator iter = this.fragments.iterator();
			while (iter.hasNext()) {
				Fragment fragment = (Fragment) iter.next();
				transaction.remove(fragment);
			}
			// Executing the removal at once keeps FragmentPagerAdapter from finding the old
			// fragments by tag and reattaching them instead of calling getItem on the new list.
			transaction.commit();
			fragmentManager.executePendingTransactions();
		}
		
		this.fragments = fragments;
		notifyDataSetChanged();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	@Override
	public Object instantiateItem(View view, int position) {
		return super.instantiateItem(view, position);
	}
	
}
