/*
 * Hosts the bottom tab bar and swaps in one fragment per tab, creating each lazily and reusing it
 * afterward. The door and goods tabs need a chosen village: while GlobalConstants.villageId is
 * empty, the first tap opens a dialog whose request code, 2 or 3, comes back through
 * onActivityResult with result 2015 to re-enter that tab. onCreate starts the background service,
 * records the screen size and starts push. It then runs findViews, setListeners, initFragments and
 * initData in that order, because the listener needs bottomGroup found first. initData fires a
 * version check, and a second back press within two seconds exits.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;
import com.orvibo.homemate.service.ViCenterService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private final String logTag = LogUtils.tagFor(MainActivity.class);
	private RadioButton goodsTab;
	private RadioButton mainTab;
	/**
	 * Set when the select-village dialog opens and cleared on any tab other than door or goods, so
	 * the dialog appears at most once per visit; a second tap then opens the tab even without a
	 * village.
	 */
	private boolean communityDialogShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(getApplicationContext(), ViCenterService.class));
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		GlobalConstants.screenWidth = outMetrics.widthPixels;
		GlobalConstants.screenHeight = outMetrics.heightPixels;
		// 极光推送
		JPushInterface.init(getApplicationContext());
		findViews();
		setListeners();
		initFragments();
		initData();
	}

	private void findViews() {
		// bottomGroup is inherited, as are the fragment fields assigned below.
		bottomGroup = (RadioGroup) findViewById(R.id.bottom);
		mainTab = (RadioButton) this.findViewById(R.id.main);
		goodsTab = (RadioButton) this.findViewById(R.id.goods);
	}

	private void initFragments() {
		homeFragment = new HomeFragment(this);

		// Home is shown first without going through onCheckedChanged.
		switchFragment(homeFragment);

	}

	public void selectGoodsTab() {
		goodsTab.setChecked(true);

	}

	private void setListeners() {
		bottomGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A user status of "0" shows the login dialog, but the tab switch below still goes on.
		String logoutStatus = this.getUserEntity().getUserStatus();
		if ("0".equals(logoutStatus)) {
			showLoginDialog(this);
		}
		// selectedId remembers the last tab that needs no village; onActivityResult restores it on
		// result -2000.
		if (checkedId != R.id.door&&checkedId != R.id.goods) {
			selectedId = checkedId;
			communityDialogShown = false;
		}
		if (checkedId == R.id.main) {
			if (homeFragment == null) {
				homeFragment = new HomeFragment(this);
			}
			switchFragment(homeFragment);
		} else if (checkedId == R.id.door) {// 开门
			LogUtils.logTagged("onCheckedChanged", checkedId+"");
			// Example: with villageId empty and no dialog shown yet, a door tap opens the dialog
			// with request code 2 and keeps the current fragment; a repeat tap skips the dialog
			// and opens DoorFragment.
			if (StringUtils.isEmpty(GlobalConstants.villageId)&&!communityDialogShown) {
				communityDialogShown=true;
				// 判断用户是否还未选择默认小区
				showSelectCommunityDialog(2);

			} else {
				if (doorFragment == null) {
					doorFragment = new DoorFragment(this);
				}
				switchFragment(doorFragment);
			}
		} else if (checkedId == R.id.goods) {
			if (StringUtils.isEmpty(GlobalConstants.villageId)&&!communityDialogShown) {
				communityDialogShown=true;
				showSelectCommunityDialog(3);
			} else {
				if (goodsFragment == null) {
					goodsFragment = new GoodsFragment(this);
				}
				switchFragment(goodsFragment);
			}

		} else if (checkedId == R.id.find) {
			if (findFragment == null) {
				findFragment = new FindFragment(this);
			}
			switchFragment(findFragment);
		} else if (checkedId == R.id.user) {
			if (mineFragment == null) {
				mineFragment = new MineFragment(this);
			}
			switchFragment(mineFragment);
		}
	}

	/**
	 * Not cancelable, so the user must pick a village or press cancel; the positive listener
	 * carries requestCode so the result can reopen the right tab.
	 */
	private void showSelectCommunityDialog(int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("您还没有选小区，请先选择小区");
		DialogInterface.OnClickListener listener = new MainVillageDialogClickListener(this,
				requestCode);

		builder.setPositiveButton("选小区", listener);
		builder.setNegativeButton("取消", new MainCheckClickListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 2015 on request 2 or 3 re-selects door or goods; the direct onCheckedChanged call
		// is needed because RadioGroup.check fires no change when that button is already checked.
		if (requestCode == 2
				&& resultCode == 2015) {
			bottomGroup.check(R.id.door);
			this.onCheckedChanged(bottomGroup, R.id.door);
		}
		else if (requestCode == 3
				&& resultCode == 2015){
			bottomGroup.check(R.id.goods);
			this.onCheckedChanged(bottomGroup, R.id.goods);
		}
		else {
			// For any other result, -2000 restores selectedId, and the result is also passed to
			// mineFragment if it exists.
			if (resultCode == -2000) {
				bottomGroup.check(selectedId);
			}
			if (mineFragment != null) {
				mineFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Posts an empty parameter map; VersionTask decides whether to offer an update.
		new VersionTask().postJson("http://service.example/app/index.php?s=/Jmobile/Common/getVersion", new HashMap<String, String>());
	}

	/**
	 * 检查新版本: 保存本地和服务器的版本 (version_info), 服务器的较新时提示更新
	 */
	private class VersionTask extends NetworkRequestHelper {
		VersionTask() {
			super(MainActivity.this);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			try {
				JSONObject data = result.getJSONObject("data");
				String local = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
				getSharedPreferences("version_info", MODE_PRIVATE).edit().putString("localVersion", local)
						.putString("serverVersion", data.getString("version")).commit();
				// Example: local versionCode 10 and server version 12 store "10" and "12" and
				// return the url because 12 > 10; equal versions return null and no dialog shows.
				return data.getInt("version") > Integer.parseInt(local) ? data.getString("url") : null;
			} catch (JSONException | PackageManager.NameNotFoundException e) {
				// A JSON or package lookup failure records lastError and returns null, so no
				// update prompt appears.
				lastError = new VolleyError("JSON解析错误");
				return null;
			}
		}

		@Override
		public void onSuccess(Object url) {
			// The update button hands the url to UpdateService; cancel only closes the dialog.
			if (url != null) {
				new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage("发现新版本，是否更新？")
						.setPositiveButton("更新", (dialog, which) -> startService(
								new Intent(MainActivity.this, UpdateService.class).putExtra("url", (String) url)))
						.setNegativeButton("取消", null).show();
			}
		}

		@Override
		public void onError(VolleyError error) {
			// 检查失败时不做提示
		}
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	long lastBackPressTime = 0;
	int selectedId = R.id.main;

	@Override
	public void onBackPressed() {
		long currentTimeMillis = System.currentTimeMillis();
		// Example: a press at t shows the toast; another press before t+2000 ms exits, while one
		// at t+2500 shows the toast again and resets the timer.
		if (currentTimeMillis - lastBackPressTime >= 2000) {
			Toast.makeText(this, getString(R.string.double_click_to_exit),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = currentTimeMillis;
		} else {
			exitApp();
		}
	}
}
