/*
 * Hosts MapGetAddFragment as its only screen, where the user marks a place on the map and returns
 * it.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class MapGetAddActivity extends BaseActivity
{
	private MapGetAddFragment mapFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mapFragment = new MapGetAddFragment(this);
		switchFragment(mapFragment);
		
	}

}
