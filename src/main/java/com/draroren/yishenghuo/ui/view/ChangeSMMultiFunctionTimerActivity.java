/*
 * Supplies RGB-light values for the switch timer screen; an existing timer counts as open when its
 * pro extra is above 0.
 */
package com.draroren.yishenghuo.ui.view;

import com.draroren.yishenghuo.utils.StringUtils;

/**
 * 修改(或添加)RGB灯定时: 打开时用原定时的亮度(pro)/饱和度(sta)/色相(rgb), 关闭时亮度为0
 */
public class ChangeSMMultiFunctionTimerActivity extends ChangeSMTimerActivity {

	@Override
	protected boolean isOpenTimer() {
		return intExtra("pro", 0) > 0;
	}

	@Override
	protected int[] timerValues(boolean open) {
		if (!open) {
			return new int[] { 0, intExtra("sta", 0), intExtra("rgb", 0) };
		}
		int brightness = intExtra("pro", 0);
		// Example: pro "120", sta "50" and rgb "3000" give {120, 50, 3000}; closing gives {0, 50,
		// 3000}; an empty pro opens with 254.
		return new int[] { brightness > 0 ? brightness : 254, intExtra("sta", 0), intExtra("rgb", 0) };
	}

	private int intExtra(String key, int fallback) {
		String value = getIntent().getStringExtra(key);
		return StringUtils.isEmpty(value) ? fallback : Integer.parseInt(value);
	}
}
