/*
 * Chooses which door fragment to add from the door type cached in the doorinfo preferences.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;

/**
 * 无卡门禁: the door screen for the village's door type ("door_type" in doorinfo, from
 * Equipment/getEquipment): 1 Bluetooth door controller, 2 lock board, otherwise no door equipment.
 */
public class NoCardEntryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing preference counts as "0", which leads to the screen without door equipment.
		String doorType = getSharedPreferences("doorinfo", MODE_PRIVATE).getString("door_type", "0");
		if ("1".equals(doorType)) {
			addFragment(new NoCardEntryFragmentBLE(this));
		} else if ("2".equals(doorType)) {
			addFragment(new NoCardEntryFragmentBLEHao(this));
		} else {
			addFragment(new NoCardEntryFragment(this));
		}
	}
}
