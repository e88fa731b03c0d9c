/*
 * Base for the app's screen fragments. It wires the title-bar buttons to overridable click hooks,
 * keeps user, community, login and payment data in private SharedPreferences files, and runs
 * network tasks whose callbacks write the fetched user info, addresses and parking locks back to
 * local storage. onAttach must run before most helpers, because it sets activity and userUid from
 * the stored user info. Title helpers fall back to the host activity when the fragment's own view
 * lacks a widget. Subclasses react by overriding empty hooks such as onUserInfoReady,
 * onLocationReceived, onReverseGeocodeResult, openEZDeviceMain and onPaySuccess.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.db.LocalDatabase;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.core.entity.ParkingLockEntity;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.ViewFlow;
import com.draroren.yishenghuo.ui.widget.adapter.MainViewFlowAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.ViewFlowAdapter;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有界面Fragment的基类: 标题栏, 保存的用户/小区信息, 对话框, 支付, 定位等
 */
@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment implements View.OnClickListener, ViewFlowAdapter.OnViewFlowClickListener {

	protected String logTag = LogUtils.tagFor(getClass());
	protected Activity activity;
	protected Activity mActivity;
	/** The host activity again, for request tasks whose own activity field hides this one */
	protected Activity ownerActivity;
	/**
	 * Set only in onAttach from the stored user info; an empty value means logged out (see
	 * isLoggedOut), and request methods send it as it is.
	 */
	protected String userUid;
	protected java.io.File imageFile;
	protected java.io.File cropFile;
	protected Handler uiHandler = new PayResultHandler(this);

	public BaseFragment() {
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		ownerActivity = activity;
		// userUid is read only here, so a login saved after attach is not seen by this fragment
		// until it is attached again.
		userUid = loadUserInfo(activity).getUserId();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int[] titleButtons = { R.id.left_btn, R.id.right_btn, R.id.right_btn_img, R.id.title_city, R.id.title_txt };
		// only the fragment whose own view holds the title bar (the screen's) takes its buttons; pages inside it don't
		for (int id : titleButtons) {
			View button = getView() == null ? null : getView().findViewById(id);
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
	}

	// ---------------- 标题栏 ----------------

	private View findTitleView(int id) {
		// Looks first in the fragment's own view, then in the host activity, so a page fragment
		// inside a screen can still change the screen's title bar; returns null if neither has the
		// id or no activity is attached.
		View view = getView() == null ? null : getView().findViewById(id);
		return view != null || activity == null ? view : activity.findViewById(id);
	}

	/**
	 * A missing view is ignored, so these title helpers do nothing on a layout without a title
	 * bar.
	 */
	private void showTitleView(int id, boolean shown) {
		View view = findTitleView(id);
		if (view != null) {
			view.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Casts to TextView, so the id must name a TextView or a subclass such as Button.
	 */
	private void setTitleText(int id, String text) {
		View view = findTitleView(id);
		if (view != null) {
			((TextView) view).setText(text);
		}
	}

	private void setTitleBackground(int id, int resId) {
		View view = findTitleView(id);
		if (view != null) {
			view.setBackgroundResource(resId);
		}
	}

	public void setTitle(String title) {
		setTitleText(R.id.title_txt, title);
	}

	public void setTitleRes(int resId) {
		setTitle(getString(resId));
	}

	public void showLeftBtn() {
		showTitleView(R.id.left_btn, true);
	}

	public void setLeftBtnBackground(int resId) {
		setTitleBackground(R.id.left_btn, resId);
	}

	public void showRightBtn() {
		showTitleView(R.id.right_btn, true);
	}

	public void hideRightBtn() {
		showTitleView(R.id.right_btn, false);
	}

	public void setRightBtnText(String text) {
		setTitleText(R.id.right_btn, text);
	}

	public void setRightBtnTextRes(int resId) {
		setRightBtnText(getString(resId));
	}

	public void setRightBtnBackground(int resId) {
		setTitleBackground(R.id.right_btn, resId);
	}

	public void showRightImgBtn() {
		showTitleView(R.id.right_btn_img, true);
	}

	public void setRightImgBackground(int resId) {
		setTitleBackground(R.id.right_btn_img, resId);
	}

	public void showTitleImg() {
		showTitleView(R.id.title_img, true);
	}

	public void hideTitleImg() {
		showTitleView(R.id.title_img, false);
	}

	public void hideTitleLine() {
		showTitleView(R.id.title_line, false);
	}

	/**
	 * Colours apply only when a title_bar view is found; the title text is then looked up the same
	 * way, own view first.
	 */
	public void setTitleColors(int bgColor, int textColor) {
		View bar = findTitleView(R.id.title_bar);
		if (bar != null) {
			bar.setBackgroundColor(bgColor);
			((TextView) findTitleView(R.id.title_txt)).setTextColor(textColor);
		}
	}

	public void showTitleCity() {
		showTitleView(R.id.title_city, true);
	}

	public void setTitleCityName(String cityName) {
		setTitleText(R.id.title_city, cityName);
	}

	/**
	 * The default back action closes the whole host activity, not just this fragment; subclasses
	 * override it to do otherwise.
	 */
	public void onLeftBtnClick() {
		activity.finish();
	}

	public void onRightBtnClick() {
	}

	public void onRightImgClick() {
	}

	/**
	 * Only the three title buttons are routed; any other id falls through with no effect here.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_btn) {
			onLeftBtnClick();
		} else if (id == R.id.right_btn) {
			onRightBtnClick();
		} else if (id == R.id.right_btn_img) {
			onRightImgClick();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onViewFlowClick(int position) {
	}

	// ---------------- 保存的用户/小区信息 ----------------

	public UserEntity loadUserInfo(Activity activity) {
		// Reading is delegated to BaseActivity.readUserInfo, while saveUserInfo below writes the
		// user_info file itself.
		return BaseActivity.readUserInfo(activity);
	}

	public void saveUserInfo(UserEntity user, Activity activity) {
		// Every field here is written even when null; SharedPreferences treats putString with null
		// as remove, so a field missing from the entity clears its stored value.
		activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("user_id", user.getUserId())
				.putString("user_name", user.getUserName())
				.putString("user_status", user.getUserStatus())
				.putString("water_meter_num", user.getWaterMeterNum())
				.putString("electric_meter_num", user.getElectricMeterNum())
				.putString("gas_meter_num", user.getGasMeterNum())
				.putString("building_id", user.getBuildingId())
				.putString("building_name", user.getBuildingName())
				.putString("unit_id", user.getUnitId())
				.putString("unit_name", user.getUnitName())
				.putString("room_id", user.getRoomId())
				.putString("room_name", user.getRoomName())
				.putString("owner_tel", user.getOwnerTel())
				.putString("owner_name", user.getOwnerName())
				.putString("city_id", user.getCityId())
				.putString("city_name", user.getCityName())
				.putString("user_photo", user.getUserPhoto())
				.putString("real_name", user.getRealName())
				.putString("village_id", user.getVillageId())
				.putString("village_name", user.getVillageName())
				.putString("user_tel", user.getUserTel())
				.putString("user_sex", user.getUserSex())
				.putString("utility_bills_end_time", user.getUtilityBillsEndTime())
				.putString("token", user.getToken())
				.putString("property_tel", user.getPropertyTel())
				.putString("complain_tel", user.getComplainTel())
				.putString("security_staff_tel", user.getSecurityStaffTel())
				.putString("repair_tel", user.getRepairTel())
				.putString("user_relation", user.getUserRelation())
				.putBoolean("is_orvibo", user.isOrviboBound())
				.commit();
		// 登录返回的数据没有认证状态等: 只有用户信息接口给出时才写入
		SharedPreferences.Editor extra = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		// Unlike the block above, null fields are skipped, so a save from login data keeps earlier
		// values: a UserEntity with authStatus null leaves a stored auth_status of "1" in place.
		String[][] fields = { { "auth_status", user.getAuthStatus() }, { "pay_body", user.getPayBody() },
				{ "display_name", user.getDisplayName() }, { "current_time", user.getCurrentTime() },
				{ "house_id", user.getHouseId() } };
		for (String[] field : fields) {
			if (field[1] != null) {
				extra.putString(field[0], field[1]);
			}
		}
		extra.commit();
	}

	public void saveUserPhoto(String photo, Activity activity) {
		activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("user_photo", photo).commit();
	}

	/**
	 * UserEntity is reused as a holder for just these five fields; the others stay at their
	 * defaults, and each of the five is null if never saved or after clearVillageInfo.
	 */
	public UserEntity loadVillageInfo(Activity activity) {
		SharedPreferences info = activity.getSharedPreferences("village_info", Context.MODE_PRIVATE);
		UserEntity village = new UserEntity();
		village.setCityId(info.getString("city_id", null));
		village.setCityName(info.getString("city_name", null));
		village.setVillageId(info.getString("village_id", null));
		village.setVillageName(info.getString("village_name", null));
		village.setToken(info.getString("token", null));
		return village;
	}

	public void saveVillageInfo(UserEntity user, Activity activity) {
		activity.getSharedPreferences("village_info", Context.MODE_PRIVATE).edit()
				.putString("city_id", user.getCityId())
				.putString("city_name", user.getCityName())
				.putString("village_id", user.getVillageId())
				.putString("village_name", user.getVillageName())
				.putString("token", user.getToken())
				.commit();
		// Keeps the global village id in step with the stored one; clearVillageInfo resets both.
		GlobalConstants.villageId = user.getVillageId();
	}

	public void clearVillageInfo(Activity activity) {
		activity.getSharedPreferences("village_info", Context.MODE_PRIVATE).edit().clear().commit();
		GlobalConstants.villageId = "";
	}

	public void savePassword(String password, Activity activity) {
		activity.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("password", password).commit();
	}

	public String loadPassword(Activity activity) {
		return activity.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("password", null);
	}

	/**
	 * Uses the field activity, so onAttach must have run; the key spelt usename must match the one
	 * loadAccount reads.
	 */
	public void saveAccount(String account, String password) {
		activity.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
				.putString("usename", account).putString("password", password).commit();
	}

	/**
	 * Returns a raw map with the keys usename and password, each null if never saved.
	 */
	public Map loadAccount() {
		SharedPreferences info = activity.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		Map account = new HashMap();
		account.put("usename", info.getString("usename", null));
		account.put("password", info.getString("password", null));
		return account;
	}

	public void saveUid(String uid, Activity activity) {
		activity.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
	}

	public String loadUid(Activity activity) {
		return activity.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("uid", null);
	}

	public void savePayInfo(String orderNo, String code, Activity activity) {
		activity.getSharedPreferences("pay_info", Context.MODE_PRIVATE).edit()
				.putString("order_number", orderNo).putString("code", code).commit();
	}

	/**
	 * Both address lookups are scoped by userUid, the same uid AddressCacheTask stores the list
	 * under.
	 */
	public MyAddressEntity loadAddress(String id) {
		return LocalDatabase.getInstance(activity).getAddress(userUid, id);
	}

	public MyAddressEntity loadDefaultAddress() {
		return LocalDatabase.getInstance(activity).getDefaultAddress(userUid);
	}

	/**
	 * 没有登录时返回true
	 */
	public boolean isLoggedOut() {
		// Based on userUid captured at attach time, not on a fresh read of the stored user.
		return StringUtils.isEmpty(userUid);
	}

	public boolean hasGlobalToken() {
		return !StringUtils.isEmpty(GlobalConstants.token);
	}

	/** 本应用的网页和接口所在的主机 (代码中用到的地址) */
	private static final List<String> APP_HOSTS = java.util.Arrays.asList("service.example", "api.example", "shop.example",
			"community.example", "backend.example", "app.example", "pay.example", "portal.example", "property.example",
			"www.elh95533.com");

	/**
	 * 带jstojava接口的网页中打开的链接: 不是本应用主机的地址交给系统打开并返回true, 本应用的地址返回false (仍在当前WebView中加载)
	 */
	public boolean openOutside(String url) {
		Uri uri = Uri.parse(url);
		// A URL without a host counts as internal and stays in the WebView, e.g. "tel:123" returns
		// false; otherwise only an exact host match counts, so a subdomain of a listed host is
		// opened outside.
		if (uri.getHost() == null || APP_HOSTS.contains(uri.getHost())) {
			return false;
		}
		// Hands the URL to whichever installed app handles ACTION_VIEW for it.
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
		return true;
	}

	/**
	 * 业主未认证时返回true
	 */
	public boolean isNotAuthed(Activity activity) {
		// Anything other than the exact string "1" counts as not authenticated, including null
		// (never fetched) and "0", the default UserInfoTask stores when the reply has no
		// auth_status.
		return !"1".equals(loadUserInfo(activity).getAuthStatus());
	}

	/**
	 * 未认证时重新获取认证状态 (可能已在后台审核通过)
	 */
	public void checkUserAuth(Activity activity) {
		// Simply fetches user info again; isNotAuthed sees the new status once UserInfoTask has
		// saved it, i.e. from onUserInfoReady on.
		requestUserInfo(activity);
	}

	/**
	 * 从服务器获取登录用户的信息, 保存后调用onUserInfoReady()
	 */
	public void requestUserInfo(Activity activity) {
		// Reads the uid from storage through the given activity rather than from userUid, and does
		// nothing when no user is stored.
		String uid = loadUserInfo(activity).getUserId();
		if (StringUtils.isEmpty(uid)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_uid", uid);
		// The task holds this fragment, so the reply is still saved after the user leaves the
		// screen.
		new UserInfoTask(activity, this).postJson("http://service.example/app/index.php?s=/Jmobile/User/userInfo", params);
	}

	/**
	 * 用户信息已更新
	 */
	public void onUserInfoReady() {
	}

	/**
	 * Turns the userInfo reply into a UserEntity, saves it through the fragment, then calls
	 * onUserInfoReady.
	 */
	private static class UserInfoTask extends NetworkRequestHelper {

		private final BaseFragment fragment;

		UserInfoTask(Activity activity, BaseFragment fragment) {
			super(activity);
			this.fragment = fragment;
		}

		@Override
		public Object parseResponse(JSONObject result) {
			UserEntity user = new UserEntity();
			try {
				// data and user_id are required: if either is missing, the JSONException sets
				// lastError, the nearly empty entity is still returned, and onSuccess then drops
				// it.
				JSONObject data = result.getJSONObject("data");
				user.setUserId(data.getString("user_id"));
				user.setUserStatus(data.optString("user_status"));
				user.setUserName(data.optString("user_name"));
				user.setWaterMeterNum(data.optString("water_meter_num"));
				user.setElectricMeterNum(data.optString("electric_meter_num"));
				user.setGasMeterNum(data.optString("gas_meter_num"));
				user.setBuildingId(data.optString("building_id"));
				user.setBuildingName(data.optString("building_name"));
				user.setUnitId(data.optString("unit_id"));
				user.setUnitName(data.optString("unit_name"));
				user.setRoomId(data.optString("room_id"));
				user.setRoomName(data.optString("room_name"));
				user.setOwnerTel(data.optString("owner_tel"));
				user.setOwnerName(data.optString("owner_name"));
				user.setCityId(data.optString("city_id"));
				user.setCityName(data.optString("city_name"));
				user.setImage(data.optString("image"));
				user.setUserRealName(data.optString("user_real_name"));
				user.setVillageId(data.optString("village_id"));
				user.setVillageName(data.optString("village_name"));
				user.setUserTel(data.optString("user_tel"));
				user.setUserSex(data.optString("user_sex"));
				user.setUtilityBillsEndTime(data.optString("utility_bills_end_time"));
				user.setToken(data.optString("token"));
				user.setPropertyTel(data.optString("property_tel"));
				user.setComplainTel(data.optString("complain_tel"));
				user.setSecurityStaffTel(data.optString("security_staff_tel"));
				user.setRepairTel(data.optString("repair_tel"));
				user.setUserRelation(data.optString("user_relation"));
				// is_orvibo arrives as a number; only 1 sets the flag, and a missing or other
				// value clears it.
				user.setOrvibo(data.optInt("is_orvibo") == 1);
				// Defaulting to "0" gives saveUserInfo a non-null value, so a reply without
				// auth_status overwrites an older stored status instead of keeping it.
				user.setAuthStatus(data.optString("auth_status", "0"));
				user.setPayBody(data.optString("pay_body"));
				user.setDisplayName(data.optString("display_name"));
				user.setCurrentTime(data.optString("current_time"));
				user.setHouseId(data.optString("house_id"));
			} catch (JSONException e) {
				lastError = new VolleyError("JSON解析错误");
			}
			return user;
		}

		@Override
		public void onSuccess(Object result) {
			if (lastError == null) {
				// Saving happens even if the fragment has been detached, through the task's own
				// activity; only the callback is skipped when the fragment is no longer added.
				fragment.saveUserInfo((UserEntity) result, activity);
				if (fragment.isAdded()) {
					fragment.onUserInfoReady();
				}
			}
		}

		@Override
		public void onError(VolleyError error) {
			// Failures are only logged; the stored user info stays as it was.
			LogUtils.e("" + error.getMessage());
		}
	}

	/**
	 * 登录后获取收货地址, 存入本地数据库
	 */
	public void requestAddressList() {
		// Only page 1 is requested, so the local cache holds just the first page the server
		// returns.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_uid", userUid);
		params.put("page", "1");
		new AddressCacheTask(activity, userUid).postJson("http://service.example/app/index.php?s=/Jmobile/ShippingAddress/lists", params);
	}

	/**
	 * Keeps its own copy of the uid, so the addresses are saved under the user who was current
	 * when the request began.
	 */
	static class AddressCacheTask extends NetworkRequestHelper {

		private final String userUid;

		AddressCacheTask(Activity activity, String userUid) {
			super(activity);
			this.userUid = userUid;
		}

		@Override
		public Object parseResponse(JSONObject result) {
			List addresses = new ArrayList();
			try {
				JSONArray array = result.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					MyAddressEntity address = new MyAddressEntity();
					// id, shipping_name, shipping_tel, xxdz and type are required: a missing one
					// stops parsing and sets lastError, and then nothing is saved, not even the
					// items already parsed.
					address.setId(item.getString("id"));
					address.setShippingName(item.getString("shipping_name"));
					address.setShippingTel(item.getString("shipping_tel"));
					address.setXxdz(item.getString("xxdz"));
					address.setType(item.getString("type"));
					address.setProvinceId(item.optString("province_id"));
					address.setProvinceName(item.optString("province_name"));
					address.setCityId(item.optString("city_id"));
					address.setCityName(item.optString("city_name"));
					address.setAreaId(item.optString("area_id"));
					address.setAreaName(item.optString("area_name"));
					address.setZipcode(item.optString("zipcode"));
					addresses.add(address);
				}
			} catch (JSONException e) {
				lastError = new VolleyError("JSON解析错误");
			}
			return addresses;
		}

		@Override
		public void onSuccess(Object result) {
			if (lastError == null) {
				// The list is written to the local database only when parsing finished without
				// error.
				LocalDatabase.getInstance(activity).saveAddresses((List) result, userUid);
			}
		}

		@Override
		public void onError(VolleyError error) {
			LogUtils.e("" + error.getMessage());
		}
	}

	// ---------------- 车位锁, 视频监控 ----------------

	public static final String PARKING_LOCK_URL = "http://service.example/app/index.php?s=/Jmobile/ParkingLock/";

	/**
	 * 获取用户的车位锁, 存入本地; 车位锁界面用loadParkingLocks读取
	 */
	public void requestParkingList() {
		// Skips the request when no user is known, leaving any earlier saved lock list in place.
		if (isLoggedOut()) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		new ParkingListTask(activity).postJson(PARKING_LOCK_URL + "lists", params);
	}

	public static void saveParkingLocks(JSONArray locks, Context context) {
		// Stores the raw JSON text; loadParkingLocks parses it again on every read.
		context.getSharedPreferences("parking_lock", Context.MODE_PRIVATE).edit().putString("locks", locks.toString()).commit();
	}

	public List<ParkingLockEntity> loadParkingLocks(Activity activity) {
		List<ParkingLockEntity> locks = new ArrayList<ParkingLockEntity>();
		try {
			// Defaults to an empty array, so before any fetch this returns an empty list.
			JSONArray array = new JSONArray(activity.getSharedPreferences("parking_lock", Context.MODE_PRIVATE).getString("locks", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ParkingLockEntity lock = new ParkingLockEntity();
				lock.setId(item.getString("id"));
				lock.setDeviceName(item.getString("device_name"));
				lock.setDeviceNum(item.getString("device_num"));
				lock.setOutlineNum(item.getString("outline_num"));
				lock.setAppMac(item.getString("app_mac"));
				locks.add(lock);
			}
		} catch (JSONException e) {
			// A malformed entry stops parsing, but the locks read before it are still returned.
			LogUtils.e("" + e.getMessage());
		}
		return locks;
	}

	private static class ParkingListTask extends NetworkRequestHelper {

		ParkingListTask(Activity activity) {
			super(activity);
		}

		@Override
		public Object parseResponse(JSONObject result) {
			// optJSONArray gives null when data is missing or not an array; onSuccess then keeps
			// the old stored list.
			return result.optJSONArray("data");
		}

		@Override
		public void onSuccess(Object result) {
			if (result != null) {
				saveParkingLocks((JSONArray) result, activity);
			}
		}

		@Override
		public void onError(VolleyError error) {
			LogUtils.e("" + error.getMessage());
		}
	}

	/**
	 * 获取视频监控的access token, 成功后打开监控界面 (openEZDeviceMain)
	 */
	public void requestAccessToken() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userUid);
		new AccessTokenTask(this).postJson("http://service.example/app/index.php?s=/Jmobile/Video/getAccessToken", params);
	}

	protected void openEZDeviceMain() {
	}

	private static class AccessTokenTask extends NetworkRequestHelper {

		private final BaseFragment fragment;

		AccessTokenTask(BaseFragment fragment) {
			// Reads fragment.activity, so the fragment must be attached when the task is built, or
			// this throws a NullPointerException.
			super(fragment.activity, fragment.activity.getString(R.string.please_wait_a_latter), true, true);
			this.fragment = fragment;
		}

		@Override
		public Object parseResponse(JSONObject result) {
			JSONObject data = result.optJSONObject("data");
			// Yields null when data or access_token is missing, which onSuccess handles like an
			// empty token.
			return data == null ? null : data.optString("access_token", null);
		}

		@Override
		public void onSuccess(Object result) {
			if (StringUtils.isEmpty((String) result)) {
				fragment.showToast("获取视频授权失败", activity);
			} else {
				// The token is set on the video SDK before openEZDeviceMain, so the subclass's
				// screen can use it at once.
				EZOpenSDK.getInstance().setAccessToken((String) result);
				fragment.openEZDeviceMain();
			}
		}

		@Override
		public void onError(VolleyError error) {
			// showToast skips a message StringUtils counts as empty, so an error without a message
			// shows nothing.
			fragment.showToast(error.getMessage(), activity);
		}
	}

	// ---------------- 界面辅助 ----------------

	public void showToast(String msg, Activity activity) {
		// Uses the application context so the toast does not hold on to the activity; a null
		// activity or an empty message shows nothing.
		if (activity != null && !StringUtils.isEmpty(msg)) {
			Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network, as in airplane mode, counts as offline.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void callPhone(String phone, Activity activity) {
		// Dialing and dismissing are done by CallPhoneDialogListener and DismissDialogListener,
		// which get this fragment, the number and the activity.
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("拨打电话 " + phone)
				.setPositiveButton("拨打", new CallPhoneDialogListener(this, phone, activity))
				.setNegativeButton("取消", new DismissDialogListener(this)).show();
	}

	public void showNoticeDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new ExitDialogListener(this, activity)).show();
	}

	/**
	 * 提示缴纳物业费: 确定进入物业费缴费网页
	 */
	public void showPayDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setPositiveButton("去缴费", new PropertyFeeDialogListener(this, activity))
				.setNegativeButton("取消", new DismissDialogListener(this)).show();
	}

	public void showMessageDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DismissListener(this)).show();
	}

	/**
	 * 选择图片来源: 0 相册, 1 拍照
	 */
	public void showPhotoChooser(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("选择图片")
				.setItems(new String[] { "相册", "拍照" }, new PhotoSourceDialogListener(this, activity)).show();
	}

	public Intent createPickImageIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * 回到主界面 (启动界面)
	 */
	public void startMain() {
		// Relaunches the app's launcher activity found through the package manager, then finishes
		// the current one.
		startActivity(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
		activity.finish();
	}

	private DisplayImageOptions imageOptions(int defaultImage) {
		// One placeholder serves for loading, an empty URL and failure; RGB_565 uses 2 bytes per
		// pixel instead of 4 for ARGB_8888, at the cost of transparency.
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, imageOptions(R.drawable.default_pic),
				new FragmentImageLoadingListener(this), new ImageProgressListener(this));
	}

	public void loadMineImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, imageOptions(R.drawable.mine_icon),
				new SecondaryImageLoadingListener(this), new SecondaryImageProgressListener(this));
	}

	/**
	 * Both flow helpers need the fragment's own view to contain R.id.viewflow, so they must run
	 * after the view is created.
	 */
	public void initBannerFlow(List adverts, Activity activity) {
		MainViewFlowAdapter adapter = new MainViewFlowAdapter(activity);
		adapter.setItems(adverts);
		// The click listener is set only when the subclass implements the banner click interface;
		// otherwise banner taps do nothing here.
		if (this instanceof MainViewFlowAdapter.OnMainViewFlowClickListener) {
			adapter.setListener((MainViewFlowAdapter.OnMainViewFlowClickListener) this);
		}
		((ViewFlow) getView().findViewById(R.id.viewflow)).setAdapter(adapter);
	}

	public void initStaticFlow(List images, Activity activity) {
		ViewFlowAdapter adapter = new ViewFlowAdapter(activity);
		adapter.setItems(images);
		// Static images report taps to onViewFlowClick, which is empty unless a subclass overrides
		// it.
		adapter.setListener(this);
		((ViewFlow) getView().findViewById(R.id.viewflow)).setAdapter(adapter);
	}

	// ---------------- 定位 ----------------

	protected void startLocation(Activity activity) {
		// A new client is made on each call and stops after its first fix, so each startLocation
		// yields one onLocationReceived.
		final LocationClient client = new LocationClient(activity);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopping before the hook runs keeps later fixes from reaching it again.
				client.stop();
				onLocationReceived(location);
			}
		});
		client.start();
	}

	protected void onLocationReceived(BDLocation location) {
	}

	public void reverseGeocode(double latitude, double longitude) {
		// The result arrives asynchronously in onReverseGeocodeResult; the forward-lookup callback
		// is empty because only reverse lookups are issued here.
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				onReverseGeocodeResult(result);
			}
		});
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
	}

	protected void onReverseGeocodeResult(ReverseGeoCodeResult result) {
	}

	// ---------------- 支付 ----------------

	/**
	 * 支付宝支付; 结果由PayResultHandler处理
	 */
	public void startAlipayOrder(double amount, String subject, String body, String notifyUrl, Activity activity) {
		// Builds quoted key="value" pairs joined by &; subject also fills out_trade_no, and amount
		// is appended with Double's toString, e.g. 12.5 becomes "12.5".
		String orderInfo = "out_trade_no=\"" + subject + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + amount + "\"&notify_url=\"" + notifyUrl
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// The payment call runs off the main thread in AlipayPayRunnable; per the method comment
		// its result reaches PayResultHandler.
		new Thread(new AlipayPayRunnable(this, activity, orderInfo)).start();
	}

	/**
	 * 没有微信支付SDK: 支付不能进行
	 */
	public void startWeChatPay(String notifyUrl, double amount, String body, Activity activity) {
		// Always shows the failure toast and never calls onPayFailed or onPaySuccess.
		showToast("支付失败", activity);
	}

	protected void onPaySuccess() {
	}

	protected void onPayFailed() {
	}

	/**
	 * 通知购物车重新加载 (ShoppingCarFragment 注册了这个广播)
	 */
	public void sendCartRefresh() {
		if (activity != null) {
			activity.sendBroadcast(new Intent("com.intent.action.REFRESH_SHOPPING_CAR"));
		}
	}

	/**
	 * 这个support库没有子FragmentManager: 子页面放在所在Activity的FragmentManager里
	 */
	public android.support.v4.app.FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}
}
