/*
 * Hosts a PropertyExpensesFragment, passing this activity to its constructor and adding it through
 * addFragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class PropertyExpensesActivity extends BaseActivity {
	private PropertyExpensesFragment expensesFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		expensesFragment = new PropertyExpensesFragment(this);
		addFragment(expensesFragment);
	}
}
