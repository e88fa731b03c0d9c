/*
 * Base activity for the app's screens: the activity_base layout gives a content container for
 * fragments, and on the main screen a bottom bar that is hidden until initData shows it.
 * addFragment and switchFragment both track the shown fragment in currentFragment, so switching
 * can hide it. It also reads the saved user profile from preferences, clears it on logout, and
 * offers the shared login, call and toast dialogs.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.utils.LogUtils;

/**
 * 所有界面的基类: 一个放Fragment的容器, 主界面另有底部导航
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * getClass returns the runtime class, so each subclass gets its own tag.
	 */
	protected String logTag = LogUtils.tagFor(getClass());
	protected RadioGroup bottomGroup;
	protected BaseFragment homeFragment;
	protected BaseFragment doorFragment;
	protected BaseFragment goodsFragment;
	protected BaseFragment findFragment;
	protected BaseFragment mineFragment;
	/**
	 * The fragment currently shown in R.id.content; switchFragment hides it before showing
	 * another.
	 */
	private BaseFragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
	}

	public void addFragment(BaseFragment fragment) {
		// Adds without hiding anything else, and records the fragment as current so a later
		// switchFragment hides it.
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
		currentFragment = fragment;
	}

	/**
	 * 显示fragment, 隐藏当前的; 已添加过的fragment保留状态
	 */
	public void switchFragment(BaseFragment fragment) {
		// Switching to the fragment already shown does nothing, so tapping the current tab does
		// not commit an empty transaction.
		if (fragment == currentFragment) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Null before any fragment has been added or switched in.
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// A fragment already added is only shown again, so its views and state stay as they were;
		// only the first switch to it adds it.
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.content, fragment);
		}
		transaction.commit();
		currentFragment = fragment;
	}

	/**
	 * 主界面: 显示底部导航, 读取已保存的小区
	 */
	protected void initData() {
		findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		SharedPreferences village = getSharedPreferences("village_info", Context.MODE_PRIVATE);
		// An empty string, not null, when no compound has been saved, so readers can compare
		// without a null check.
		GlobalConstants.villageId = village.getString("village_id", "");
	}

	public UserEntity getUserEntity() {
		// Builds a new object from preferences on every call, so later preference changes show up,
		// but changes to the returned object are not saved.
		return readUserInfo(this);
	}

	/**
	 * 读取保存的用户信息 (user_info)
	 */
	static UserEntity readUserInfo(Context context) {
		// Each missing string key becomes null; after clearLoginState every field reads as null.
		SharedPreferences info = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		UserEntity user = new UserEntity();
		user.setUserId(info.getString("user_id", null));
		user.setUserName(info.getString("user_name", null));
		user.setUserStatus(info.getString("user_status", null));
		user.setWaterMeterNum(info.getString("water_meter_num", null));
		user.setElectricMeterNum(info.getString("electric_meter_num", null));
		user.setGasMeterNum(info.getString("gas_meter_num", null));
		user.setBuildingId(info.getString("building_id", null));
		user.setBuildingName(info.getString("building_name", null));
		user.setUnitId(info.getString("unit_id", null));
		user.setUnitName(info.getString("unit_name", null));
		user.setRoomId(info.getString("room_id", null));
		user.setRoomName(info.getString("room_name", null));
		user.setOwnerTel(info.getString("owner_tel", null));
		user.setOwnerName(info.getString("owner_name", null));
		user.setCityId(info.getString("city_id", null));
		user.setCityName(info.getString("city_name", null));
		user.setUserPhoto(info.getString("user_photo", null));
		user.setRealName(info.getString("real_name", null));
		user.setVillageId(info.getString("village_id", null));
		user.setVillageName(info.getString("village_name", null));
		user.setUserTel(info.getString("user_tel", null));
		user.setUserSex(info.getString("user_sex", null));
		user.setUtilityBillsEndTime(info.getString("utility_bills_end_time", null));
		user.setToken(info.getString("token", null));
		user.setPropertyTel(info.getString("property_tel", null));
		user.setComplainTel(info.getString("complain_tel", null));
		user.setSecurityStaffTel(info.getString("security_staff_tel", null));
		user.setRepairTel(info.getString("repair_tel", null));
		user.setUserRelation(info.getString("user_relation", null));
		// The one boolean field, with false when the key is absent.
		user.setOrvibo(info.getBoolean("is_orvibo", false));
		user.setAuthStatus(info.getString("auth_status", null));
		user.setPayBody(info.getString("pay_body", null));
		user.setDisplayName(info.getString("display_name", null));
		user.setCurrentTime(info.getString("current_time", null));
		user.setHouseId(info.getString("house_id", null));
		return user;
	}

	public void showLoginDialog(final Activity activity) {
		// Uses the given activity, not this one, both for the dialog and to start the login
		// screen.
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("您的登录已失效，请重新登录")
				.setPositiveButton("登录", (dialog, which) -> activity.startActivity(new Intent(activity, LoginActivity.class)))
				.setNegativeButton("取消", null).show();
	}

	public void exitApp() {
		// Only closes this activity; other activities on the back stack stay.
		finish();
	}

	/**
	 * 退出登录: 清除保存的用户
	 */
	public void clearLoginState() {
		// Removes every key in user_info; commit writes it synchronously, so a readUserInfo right
		// after sees the cleared state.
		getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public void callPhone(String phone) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("拨打电话 " + phone)
				.setPositiveButton("拨打", new CallPhoneClickListener(this, phone))
				.setNegativeButton("取消", new DismissClickListener(this)).show();
	}

	/**
	 * Shows the toast with the given activity as its context, not this one.
	 */
	public void showMessage(String message, Activity activity) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
