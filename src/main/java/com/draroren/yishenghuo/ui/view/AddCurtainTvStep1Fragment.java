/*
 * First pairing step: fills the shared add_step layout with the instruction to put the device into
 * pairing mode and wires the button to move on to step two.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draroren.yishenghuo.R;

/**
 * 添加窗帘、电视箱第一步: 让设备进入配对状态
 */
public class AddCurtainTvStep1Fragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.add_step, null);
		((TextView) view.findViewById(R.id.add_step_tip)).setText("接通窗帘电机或电视箱电源，长按设置键直到指示灯快闪，设备进入配对状态");
		TextView next = (TextView) view.findViewById(R.id.add_step_btn);
		next.setText("下一步");
		// AddCurtainNextListener receives this fragment; the move to step two goes through the
		// host activity's nextStep.
		next.setOnClickListener(new AddCurtainNextListener(this));
		return view;
	}
}
