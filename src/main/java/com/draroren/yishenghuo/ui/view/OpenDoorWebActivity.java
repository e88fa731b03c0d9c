/*
 * Hosts an OpenDoorWebFragment, bound to this activity, as its only content.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

public class OpenDoorWebActivity extends BaseActivity
{
	private OpenDoorWebFragment webFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		webFragment = new OpenDoorWebFragment(OpenDoorWebActivity.this);
		switchFragment(webFragment);
	}
}
