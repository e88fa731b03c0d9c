/*
 * Signs a resident in: the account and password fields are checked for blanks, then posted through
 * LoginRequest, whose parseUser turns the reply's "data" object into a UserEntity. On success,
 * onLoginSuccess stores the user, password, account and village through inherited helpers and
 * registers the user id as the push alias. It then returns RESULT_OK to the host activity, closes
 * it, and asks for the address list and user info. The register button opens RegisterActivity, and
 * its result code 1 puts a stored username into the account field. onActivityCreated must run
 * initViews before bindClickListeners, because the listeners go on the views found there.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.ParkingLockEntity;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录界面
 */
@SuppressLint("ValidFragment")
public class LoginFragment extends BaseFragment
{
	/**
	 * Views looked up in initViews; they stay null until onActivityCreated has run.
	 */
	EditText accountInput;
	EditText passwordInput;
	Button loginButton;
	TextView finderLink;
	/**
	 * Filled from the registration result; username is then replaced by the value
	 * loadSavedUsername reads.
	 */
	private String username;
	private String password;

	/**
	 * Set only when a login reply parses into a UserEntity with no error recorded.
	 */
	private UserEntity user;

	/**
	 * Android re-creates fragments through this no-argument constructor, which does not assign
	 * mActivity.
	 */
	public LoginFragment()
	{
		super();
	}

	/**
	 * Stores the host activity that every toast, intent and request here uses; the ValidFragment
	 * suppression permits this constructor.
	 */
	public LoginFragment(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so the root's layout_ attributes are not applied; getView
		// returns this view in initViews.
		return inflater.inflate(R.layout.login, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle(getString(R.string.login_login));
		showLeftBtn();
		showRightBtn();
		setRightBtnTextRes(R.string.login_register);
		// getView is non-null only after onCreateView has returned, which is why lookup and
		// binding happen here.
		initViews();
		bindClickListeners();
	}

	@Override
	public void onRightBtnClick()
	{
		super.onRightBtnClick();
		Intent intent = new Intent(mActivity, RegisterActivity.class);
		// Request code 1; onActivityResult switches on the result code rather than on this request
		// code.
		this.startActivityForResult(intent, 1);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 comes from registration and is expected to carry an intent holding the
		// username and password extras.
		switch (resultCode)
		{
		case 1: // 注册
			username = data.getStringExtra("username");
			password = data.getStringExtra("password");
			// Overwrites username with the stored "usename" value, so the account field shows the
			// saved name, or is emptied when none is stored; password stays in its field and the
			// password input is left as is.
			loadSavedUsername();
			accountInput.setText(username);
			LogUtils.logMessage(username);
			break;
		default:
			break;
		}
	}

	public void initViews()
	{
		View v = getView();

		loginButton = (Button) v.findViewById(R.id.login_btn_login);
		accountInput = (EditText) v.findViewById(R.id.login_ed_account);
		passwordInput = (EditText) v.findViewById(R.id.login_ed_pswd);
		finderLink = (TextView) v.findViewById(R.id.login_tv_finder);
	}

	public void bindClickListeners()
	{
		loginButton.setOnClickListener(this);
		finderLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		int id = v.getId();
		switch (id)
		{
		case R.id.login_btn_login:
			attemptLogin();

			break;
		case R.id.login_tv_finder:
			this.startActivity(new Intent(mActivity, ForgetPSWActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing goes to the network unless both fields pass validateInput.
	 */
	private void attemptLogin()
	{
		if (validateInput())
		{
			login();
		}
	}

	/**
	 * The account is checked first, so with both fields blank only the username prompt shows;
	 * trimming turns input of only spaces into an empty string before isEmpty sees it.
	 */
	private boolean validateInput()
	{
		boolean result = false;
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();

		if (StringUtils.isEmpty(account))
		{
			this.showToast("请输入用户名", mActivity);
		} else if (StringUtils.isEmpty(password))
		{
			this.showToast("请输入密码", mActivity);
		} else
		{
			result = true;
		}

		return result;
	}

	private void login()
	{
		// Reads and trims the fields again, giving the same values validateInput just accepted.
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();

		Map<String, String> params = new HashMap<String, String>();
		params.put("user_name", account);
		// The password is sent only after StringUtils.encodePassword; the account is sent as
		// typed, minus surrounding spaces.
		params.put("user_password", StringUtils.encodePassword(password));

		// Cancelable, with the please-wait dialog shown while the request runs.
		LoginRequest request = new LoginRequest(mActivity, getResources().getString(R.string.please_wait_a_latter), true, true);
		request
				.postJson("https://community.example/app/index.php?s=/Mobile/Register/login", params);
	}

	/**
	 * Inner rather than static, because its callbacks touch the fragment's inputs, title and user
	 * field.
	 */
	class LoginRequest extends NetworkRequestHelper
	{
		final LoginFragment fragment = LoginFragment.this;

		public LoginRequest(Activity activity, String message, boolean cancelable, boolean showDialog)
		{
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject result)
		{
			return parseUser(result);
		}

		@Override
		public void onSuccess(Object response)
		{
			onLoginSuccess((UserEntity) response);
		}

		@Override
		public void onError(VolleyError error)
		{
			// Only the error message is shown; the activity stays open.
			LoginFragment.this.showToast(error.getMessage(), activity);
		}

		/**
		 * Each field is read with getString, so one missing key throws and the whole entity is
		 * dropped; org.json coerces numbers to text, so a numeric user_id still parses.
		 */
		public UserEntity parseUser(JSONObject result)
		{
			UserEntity entity = null;
			try
			{
				JSONObject data = result.getJSONObject("data");

				entity = new UserEntity();
				entity.setUserId(data.getString("user_id"));
				entity.setUserStatus(data.getString("user_status"));
				entity.setUserName(data.getString("user_name"));
				entity.setWaterMeterNum(data.getString("water_meter_num"));
				entity.setElectricMeterNum(data.getString("electric_meter_num"));
				entity.setGasMeterNum(data.getString("gas_meter_num"));
				entity.setBuildingName(data.getString("building_name"));
				entity.setUnitName(data.getString("unit_name"));
				entity.setRoomName(data.getString("room_name"));
				entity.setOwnerTel(data.getString("owner_tel"));
				entity.setOwnerName(data.getString("owner_name"));
				entity.setCityId(data.getString("city_id"));
				entity.setCityName(data.getString("city_name"));
				entity.setImage(data.getString("image"));
				entity.setUserRealName(data.getString("user_real_name"));
				entity.setVillageId(data.getString("village_id"));
				entity.setVillageName(data.getString("village_name"));
				entity.setBuildingId(data.getString("building_id"));
				entity.setUnitId(data.getString("unit_id"));
				entity.setRoomId(data.getString("room_id"));
				entity.setUserTel(data.getString("user_tel"));
				entity.setUserSex(data.getString("user_sex"));
				entity.setUtilityBillsEndTime(data.getString("utility_bills_end_time"));
				entity.setToken(data.getString("token"));
				entity.setPropertyTel(data.getString("property_tel"));
				entity.setComplainTel(data.getString("complain_tel"));
				entity.setSecurityStaffTel(data.getString("security_staff_tel"));
				entity.setRepairTel(data.getString("repair_tel"));
				entity.setUserRelation(data.getString("user_relation")); // 用户与房屋的关系
				// getInt also accepts the string "1"; any other value, such as 0 or 2, gives
				// false.
				boolean isOriver = data.getInt("is_orvibo") == 1;
				entity.setOrvibo(isOriver);
				// car_lock_lists is optional: a JSON null or an empty string leaves the lock list
				// unset. getString renders an array as its JSON text, so an empty array "[]"
				// passes the check and yields an empty list.
				if (!data.isNull("car_lock_lists")
						&& !StringUtils.isEmpty(data.getString("car_lock_lists")))
				{

					List<ParkingLockEntity> carLocks = new ArrayList<ParkingLockEntity>();
					JSONArray array = data.getJSONArray("car_lock_lists");
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject carLock = array.getJSONObject(i);
						ParkingLockEntity carlockEntity = new ParkingLockEntity();
						carlockEntity.setId(carLock.getString("id"));
						carlockEntity.setDeviceName(carLock.getString("device_name"));
						carlockEntity.setDeviceNum(carLock.getString("device_num"));
						carlockEntity.setOutlineNum(carLock.getString("outline_num"));
						carlockEntity.setAppMac(carLock.getString("app_mac"));
						carLocks.add(carlockEntity);
					}
					entity.setCarLockList(carLocks);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
				// Replaces any earlier lastError; onLoginSuccess checks it before using the
				// entity.
				lastError = new VolleyError("JSON解析错误");
				entity = null;
			}
			return entity;

		}

		public void onLoginSuccess(UserEntity user)
		{
			// A recorded parse error wins even if an entity arrived; a null user with no error
			// does nothing.
			if (lastError != null)
			{
				LoginFragment.this.showToast(lastError.getMessage(), activity);
			} else if (user != null)
			{
				LoginFragment.this.user = user;
				// Only a non-empty city id replaces GlobalConstants.cityId; an empty one keeps the
				// previous city.
				if (!StringUtils.isEmpty(LoginFragment.this.user.getCityId())
						&& !"".equals(LoginFragment.this.user.getCityId()))
				{
					GlobalConstants.cityId = LoginFragment.this.user.getCityId();
				}
				LoginFragment.this.setTitle(user.getCityName());
				// These saves must come before loadUserInfo below, which reads the stored user
				// back to set userUid.
				saveUserInfo(user, activity);// 保存用户信息
				savePassword(passwordInput.getText().toString().trim(),
						activity);
				saveAccount(accountInput.getText().toString().trim(),
						passwordInput.getText().toString().trim());
				saveVillageInfo(user, activity);
				Log.i(fragment.logTag, "就是任性" + LoginFragment.this.user.getUserRealName());

				// 极光推送
				Intent intent = new Intent();

				// Registers the user id as the push alias so pushes can target this account;
				// LoginTagAliasCallback receives the outcome.
				JPushInterface.setAlias(
						activity,
						user.getUserId(),
						new LoginTagAliasCallback(
								this));
				System.out.println(user.getUserId());

				// userUid is taken from the copy saveUserInfo stored, not from the parsed user
				// directly.
				UserEntity entity = loadUserInfo(activity);
				userUid = entity.getUserId();
				// The result intent carries no extras; RESULT_OK alone tells the caller the login
				// succeeded.
				activity.setResult(Activity.RESULT_OK, intent);

				// finish only schedules the close, so hiding the keyboard and the two follow-up
				// requests still run afterward.
				activity.finish();

				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				requestAddressList();
				requestUserInfo(activity);
			}

		}
	}

	/**
	 * Reads key "usename" from the private "login_info" preferences; username becomes null when
	 * nothing is stored.
	 */
	protected void loadSavedUsername()
	{
		SharedPreferences sharedPrefs = mActivity.getSharedPreferences(
				"login_info", Context.MODE_PRIVATE);
		username = sharedPrefs.getString("usename", null);

	}
}
