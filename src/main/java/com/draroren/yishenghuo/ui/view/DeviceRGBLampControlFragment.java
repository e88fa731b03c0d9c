/*
 * Controls an RGB lamp identified by the uid and deviceid extras. It reads the lamp's last stored
 * status to place the brightness bar, and hands brightness and color changes to listener objects
 * that receive this fragment. updateColorPreview paints the chosen color and turns it into hue,
 * saturation and lightness ratios kept in fields. The time button opens the timer list, and the
 * right image button opens settings for a result, copying the device extras forward.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.ColorPickView;
import com.orvibo.homemate.api.LocalDataApi;
import com.orvibo.homemate.bo.DeviceStatus;

/**
 * RGB灯控制: 取色盘选颜色, 亮度条调亮度
 */
@SuppressLint("ValidFragment")
public class DeviceRGBLampControlFragment extends BaseFragment {

	String uid;
	String deviceId;
	private String deviceName;
	private String deviceType;
	/**
	 * brightness, saturationValue and hueValue start from the lamp's stored status when the view
	 * is created.
	 */
	int brightness;
	int saturationValue;
	int hueValue;
	/**
	 * Set by updateColorPreview; each ratio stays within 0..1.
	 */
	double hueRatio;
	double saturationRatio;
	double lightnessRatio;
	SeekBar brightnessBar;
	private View colorPreview;

	public DeviceRGBLampControlFragment() {
	}

	public DeviceRGBLampControlFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_rgb_lamp, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uid = activity.getIntent().getStringExtra("uid");
		deviceId = activity.getIntent().getStringExtra("deviceid");
		deviceName = activity.getIntent().getStringExtra("devicename");
		deviceType = activity.getIntent().getStringExtra("devicetype");
		setTitle(deviceName);
		showLeftBtn();
		showRightImgBtn();
		setRightImgBackground(R.drawable.set_selector);
		View view = getView();
		colorPreview = view.findViewById(R.id.rgb_preview);
		brightnessBar = (SeekBar) view.findViewById(R.id.rgb_brightness);
		// 显示灯当前的亮度, 之后才监听亮度变化
		DeviceStatus status = LocalDataApi.getDeviceStatus(uid, deviceId);
		// value2 is divided by 2.54 and truncated, so 127 gives 50 and 254 gives 100.
		brightness = (int) (status.getValue2() / 2.54);
		saturationValue = status.getValue3();
		hueValue = status.getValue4();
		brightnessBar.setProgress(brightness);
		brightnessBar.setOnSeekBarChangeListener(new RgbBrightnessSeekListener(this));
		((ColorPickView) view.findViewById(R.id.rgb_color_pick)).setColorChangeListener(new RgbColorPickListener(this));
		view.findViewById(R.id.bt_time).setOnClickListener(this);
	}

	/**
	 * 显示所选颜色, 并算出它的色相/饱和度/亮度 (HSL, 0~1)
	 */
	void updateColorPreview(int color) {
		colorPreview.setBackgroundColor(color);
		double r = Color.red(color) / 255.0, g = Color.green(color) / 255.0, b = Color.blue(color) / 255.0;
		double max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		double delta = max - min;
		lightnessRatio = (max + min) / 2;
		// A grey color, with all channels equal, has no hue. Returning here also avoids dividing
		// by a zero delta.
		if (delta == 0) {
			hueRatio = 0;
			saturationRatio = 0;
			return;
		}
		// The denominator is zero only when lightness is 0 or 1. Both cases need max equal to min,
		// which the delta check above has already returned from.
		saturationRatio = delta / (1 - Math.abs(2 * lightnessRatio - 1));
		double hue;
		if (max == r) {
			// Java keeps the sign of %, so a red-dominant color with blue above green gives a
			// negative hue. Magenta (255,0,255) gives -1 here.
			hue = ((g - b) / delta) % 6;
		} else if (max == g) {
			hue = (b - r) / delta + 2;
		} else {
			hue = (r - g) / delta + 4;
		}
		// Adding 360 before the modulo maps negative angles back into 0..360. For magenta, -1
		// becomes -60, then 300, so hueRatio is 300/360, about 0.83. Pure blue gives 4, then 240,
		// a ratio of about 0.67.
		hueRatio = ((hue * 60 + 360) % 360) / 360;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.bt_time) {
			Intent intent = new Intent(activity, DeviceTimeActivity.class);
			intent.putExtra("uid", uid);
			intent.putExtra("deviceid", deviceId);
			intent.putExtra("devicename", deviceName);
			intent.putExtra("devicetype", deviceType);
			startActivity(intent);
		}
	}

	@Override
	public void onRightImgClick() {
		Intent intent = new Intent(activity, SDSettingActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("deviceid", deviceId);
		intent.putExtra("devicename", deviceName);
		intent.putExtra("devicetype", deviceType);
		intent.putExtra("roomid", activity.getIntent().getStringExtra("roomid"));
		intent.putExtra("irdeviceid", activity.getIntent().getStringExtra("irdeviceid"));
		// Request code 123 lets onActivityResult tell the settings answer apart from other
		// results.
		startActivityForResult(intent, 123);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The lamp screen closes only when settings report result 11 with delete true, or result
		// 12 with update true; any other answer keeps it open.
		if (requestCode == 123 && ((resultCode == 11 && data.getBooleanExtra("delete", false))
				|| (resultCode == 12 && data.getBooleanExtra("update", false)))) {
			activity.finish();
		}
	}
}
