/*
 * Drives the home screen: it chooses the title from the stored user and village info, loads
 * advert, city, news, door and door-type data over HTTP, and routes each tile tap to a screen
 * after login and authentication checks. Each request is a NetworkRequestHelper subclass. Its
 * parseResponse turns the JSON into entities and records lastError on malformed data. Its
 * onSuccess then passes the result to a save method that updates fields, views, the local database
 * or the "doorinfo" preferences. findViews must run before setClickListeners and before any advert
 * result arrives, because both use the view fields it fills. refreshData runs on every onResume
 * and after the village screen returns, so adverts and door data are fetched again each time.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.db.LocalDatabase;
import com.draroren.yishenghuo.core.entity.CityEntity;
import com.draroren.yishenghuo.core.entity.DoorEntity;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.core.entity.ViewFlowEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ez.ui.EZDeviceMainActivity;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;
import com.draroren.yishenghuo.ui.widget.adapter.BannerAdapter;
import com.draroren.yishenghuo.ui.widget.adapter.MainViewFlowAdapter;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;
import com.orvibo.homemate.api.UserApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ValidFragment is suppressed because of the constructor that takes an Activity; the no-argument
 * constructor below does not set activity itself.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements MainViewFlowAdapter.OnMainViewFlowClickListener {
	boolean loaded = false;
	/** Orvibo login replies since the last reset (HomeFragmentResultListener). */
	int loginRetryCount = 0;
	/** The "连接中" wait was cancelled: the next login result opens no screen. */
	boolean loginCancelled = false;
	/**
	 * Replaced by each showLoading call; hideLoading dismisses only the most recent one, so it
	 * must follow a showLoading.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Rebuilt by setupAdFlipper on every refresh; showFlipperAds fills the flipper's children from
	 * this adapter's item views.
	 */
	private BannerAdapter flipperAdapter;
	int refreshCount = 0;

	private TextView partTimeTxt;

	private ImageView adImage;
	private TextView smallAdTip;
	private ViewFlipper viewFlipper;

	private RelativeLayout adLayout;

	private LinearLayout grabBenefitsLayout;
	private LinearLayout payLayout;
	private LinearLayout complaintLayout;
	private LinearLayout ownersSmallSpeakersLayout;
	private LinearLayout repairLayout;
	private RelativeLayout partTimeLayout;

	private RelativeLayout dredgeWaterLayout;

	private LinearLayout dryCleaningLayout;

	private LinearLayout accessControlLayout;

	private LinearLayout intelligentWatchLayout;

	private LinearLayout manchesterLayout;

	private LinearLayout securityLayout;

	private RelativeLayout housekeeperLayout;

	private RelativeLayout lifeStewardLayout;

	private RelativeLayout intelligentHousekeeperLayout;

	/**
	 * Last cleanly parsed banner list, full entities, or null after a network error;
	 * onMainViewFlowClick reads advert ids and summaries from it by position.
	 */
	private List bannerList;

	/**
	 * Last cleanly parsed scrolling advert list; a failed request leaves it as it was.
	 */
	private List flipperList;

	/**
	 * Stores the host activity that every request, dialog, intent and preference read in this
	 * class uses as its context.
	 */
	public HomeFragment(Activity activity) {
		super();
		this.activity = activity;
	}

	public HomeFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent; findViews reaches these views through getView, which returns
		// this root only after this method has returned.
		return inflater.inflate(R.layout.home_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: setClickListeners uses the fields findViews fills, and the requests below
		// can call back into those views.
		findViews();
		setClickListeners();
		// With no village stored, a default city and village are written into the user info and
		// saved, so the later loadUserInfo calls in this method see a village name.
		if (StringUtils.isEmpty(loadUserInfo(activity).getVillageName())) {
			// 未选择小区时使用默认小区
			UserEntity userEntity = loadUserInfo(activity);
			userEntity.setCityId("64");
			userEntity.setCityName("长春");
			userEntity.setVillageId("257");
			userEntity.setVillageName("示例小区");
			userEntity.setVillageCode("cc_demo_village");
			saveUserInfo(userEntity, activity);
		}
		// The address list is requested only when a user id is present; logged-out users skip it.
		loadUserInfoIfLoggedIn();
		loadNewsInfo();
		loadActivityCount();
		loadAreaInfo();
		requestParkingList();
		// Three title states: no village shows "选择小区" with the title image; a logged-in user whose
		// auth status is not "0" sees the village name with the image hidden; any other case shows
		// the village name with the image. Example: user id "12" with auth status "0" takes the
		// last branch.
		if (StringUtils.isEmpty(loadUserInfo(activity).getVillageName())) {
			setTitle("选择小区");
			showTitleImg();
		} else if ((!StringUtils.isEmpty(userUid)) && (!"0".equals(loadUserInfo(activity).getAuthStatus()))) {
			hideTitleImg();
			setTitle(loadUserInfo(activity).getVillageName());
		} else {
			showTitleImg();
			setTitle(loadUserInfo(activity).getVillageName());
		}

		// Fetches user info from the base class on every creation, whatever the login state.
		requestUserInfo(activity);
	}

	private void refreshData() {
		LogUtils.info("被调用");
		// Skipped without an activity, because every request and both flipper animations need it
		// as a context.
		if (activity != null) {
			// Must come before loadFlipperAds, because showFlipperAds uses the flipperAdapter
			// created here.
			setupAdFlipper();
			// Both advert kinds come from the same endpoint; type "0" selects the scrolling list
			// and type "1" the banner list.
			loadFlipperAds("0");
			loadBannerAds("1");
			loadDoorList();
			loadEquipmentMark();
		}
	}

	private void setupAdFlipper() {
		// A new adapter on every refresh, so items from an earlier load are not kept in it.
		flipperAdapter = new BannerAdapter(activity);
		Animation inAnimation = AnimationUtils.loadAnimation(activity,
		R.anim.come_in);
		viewFlipper.setInAnimation(inAnimation);
		Animation outAnimation = AnimationUtils.loadAnimation(activity,
		R.anim.go_out);
		viewFlipper.setOutAnimation(outAnimation);
		viewFlipper.setAutoStart(true);
		// Each advert stays for 3000 ms, so three adverts cycle in nine seconds; auto start begins
		// flipping once the flipper is attached.
		viewFlipper.setFlipInterval(3000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloaded first, because the screen that just closed may have changed the login.
		userUid = loadUserInfo(activity).getUserId();
		// Request code 2015 is the one the title tap uses for SetVillageActivity; a matching
		// result code means the village changed, so all home data is fetched again.
		if (requestCode == 2015 && resultCode == 2015) {
			LogUtils.info("被调用1");
			refreshData();
			loadActivityCount();
		}
		// Request code 1 comes from the ParkingActivity launch; result 40 switches the host to its
		// goods tab, which assumes the host is MainActivity.
		if (requestCode == 1 && resultCode == 40) {
			((MainActivity) activity).selectGoodsTab();
		}
	}

	@Override
	public void onResume() {
		// Read from stored user info on every resume, so the title choice and the door requests
		// below use the current login.
		userUid = loadUserInfo(activity).getUserId();
		super.onResume();
		// Same three title states as onActivityCreated, but the village name and emptiness test
		// come from the village info.
		if (StringUtils.isEmpty(loadVillageInfo(activity).getVillageName())) {
			setTitle("选择小区");
			showTitleImg();
		} else if ((!StringUtils.isEmpty(userUid)) && (!"0".equals(loadUserInfo(activity).getAuthStatus()))) {
			hideTitleImg();
			setTitle(loadVillageInfo(activity).getVillageName());
		} else {
			showTitleImg();
			setTitle(loadVillageInfo(activity).getVillageName());
		}
		// Copied into the globals only when non-empty, so an empty stored value keeps the previous
		// global; hasGlobalToken and the grab-benefits URL read these globals.
		if (!StringUtils.isEmpty(loadVillageInfo(activity).getToken())) {
			GlobalConstants.token = loadVillageInfo(activity).getToken();
		}
		if (!StringUtils.isEmpty(loadVillageInfo(activity).getCityId())) {
			GlobalConstants.cityId = loadVillageInfo(activity).getCityId();
		}
		// The placeholder image is shown and the banner hidden first; showBannerAds swaps them
		// back when a non-empty list arrives.
		adImage.setVisibility(View.VISIBLE);
		adLayout.setVisibility(View.GONE);
		if (bannerList == null) {
			adImage.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.GONE);
		} else if (bannerList.size() <= 0) {
			adImage.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.GONE);
		}
		LogUtils.info("被调用2");
		// Runs on every resume, so returning to this screen always fetches adverts and door data
		// again.
		refreshData();
	}

	private void findViews() {
		// getView is non-null only after onCreateView, so this must run from onActivityCreated or
		// later.
		View view = getView();
		partTimeTxt = (TextView) view.findViewById(R.id.part_time_txt);
		viewFlipper = (ViewFlipper) view.findViewById(R.id.ViewFlipper1);
		grabBenefitsLayout = (LinearLayout) view.findViewById(R.id.grab_benefits_layout);
		payLayout = (LinearLayout) view.findViewById(R.id.pay_layout);
		complaintLayout = (LinearLayout) view.findViewById(R.id.complaint_layout);
		ownersSmallSpeakersLayout = (LinearLayout) view.findViewById(R.id.owners_small_speakers_layout);
		repairLayout = (LinearLayout) view.findViewById(R.id.repair_layout);
		partTimeLayout = (RelativeLayout) view.findViewById(R.id.part_time_layout);
		dredgeWaterLayout = (RelativeLayout) view.findViewById(R.id.dredge_water_layout);
		dryCleaningLayout = (LinearLayout) view.findViewById(R.id.dry_cleaning_layout);
		accessControlLayout = (LinearLayout) view.findViewById(R.id.access_control_layout);
		intelligentWatchLayout = (LinearLayout) view.findViewById(R.id.intelligent_watch_layout);
		manchesterLayout = (LinearLayout) view.findViewById(R.id.manchester_layout);
		adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
		adImage = (ImageView) view.findViewById(R.id.ad_image);
		smallAdTip = (TextView) view.findViewById(R.id.small_ad_tip);
		housekeeperLayout = (RelativeLayout) view.findViewById(R.id.home_housekeeper_layout);
		lifeStewardLayout = (RelativeLayout) view.findViewById(R.id.home_life_steward_layout);
		intelligentHousekeeperLayout = (RelativeLayout) view.findViewById(R.id.home_intelligent_housekeeper_layout);
		securityLayout = (LinearLayout) view.findViewById(R.id.security_layout);
		// Before any banner result, the static ad image stands in for the banner area.
		if (bannerList == null) {
			adImage.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.GONE);
		}
	}

	private void setClickListeners() {
		// Every tile shares this fragment as its listener; onClick tells them apart by view id.
		grabBenefitsLayout.setOnClickListener(this);
		payLayout.setOnClickListener(this);
		complaintLayout.setOnClickListener(this);
		ownersSmallSpeakersLayout.setOnClickListener(this);
		repairLayout.setOnClickListener(this);
		partTimeLayout.setOnClickListener(this);
		dredgeWaterLayout.setOnClickListener(this);
		dryCleaningLayout.setOnClickListener(this);
		accessControlLayout.setOnClickListener(this);
		intelligentWatchLayout.setOnClickListener(this);
		manchesterLayout.setOnClickListener(this);
		housekeeperLayout.setOnClickListener(this);
		lifeStewardLayout.setOnClickListener(this);
		intelligentHousekeeperLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
	}

	@Override
	public void onLeftBtnClick() {
		// The left title button always opens the city list, logged in or not.
		startActivity(new Intent(activity, CityListActivity.class));
	}

	/**
	 * Returns true when logged out, after already starting the login screen; callers go on only
	 * when it returns false.
	 */
	private boolean redirectIfNotLoggedIn() {
		boolean isNotLoggedIn = isLoggedOut();
		if (isNotLoggedIn) {
			startActivity(new Intent(activity, LoginActivity.class));
		}
		return isNotLoggedIn;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// An auth status of "0" starts checkUserAuth before any tile is handled, but the switch
		// below still runs for the tapped view.
		if ("0".equals(loadUserInfo(activity).getAuthStatus())) {
			checkUserAuth(activity);
		}
		switch (v.getId()) {
		case R.id.title_txt:
			// The title opens village selection only for a logged-out user or auth status "0"; for
			// others the tap does nothing. Its result comes back with code 2015.
			if (StringUtils.isEmpty(userUid)
					|| "0".equals(loadUserInfo(activity).getAuthStatus())) {
				startActivityForResult(new Intent(activity, SetVillageActivity.class), 2015);
			}
			break;

		case R.id.grab_benefits_layout: { // 抢福利
			// Checks the user id directly instead of redirectIfNotLoggedIn; with no global token
			// the user is asked to pick a village before the page opens.
			if (StringUtils.isEmpty(userUid)) {
				startActivity(new Intent(activity, LoginActivity.class));
			} else if (!hasGlobalToken()) {
				showSelectVillageDialog();
			} else {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("title", "抢福利");
				// The page URL carries the global token, the user id and the global city id as
				// path segments, so empty values give empty segments.
				intent.putExtra(
						"url",
						"http://service.example/app/index.php?s=/Jmobile/GrabBenefit/underWayLists/token/"
								+ GlobalConstants.token + "/user_id/" + userUid
								+ "/city_id/" + GlobalConstants.cityId);
				intent.putExtra("flag", "我的福利");
				startActivity(intent);
			}
		}
			break;

		case R.id.pay_layout: // 缴费
			if (!redirectIfNotLoggedIn()) {
				// Unauthenticated users go to the first authentication screen instead of the
				// requested feature; pay, complaint, speakers, repair and door access all follow
				// this pattern.
				if (isNotAuthed(activity)) {
					startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
				} else {
					startActivity(new Intent(activity, PaymentActivity.class));
				}
			}
			break;

		case R.id.complaint_layout: // 投诉建议
			if (!redirectIfNotLoggedIn()) {
				if (isNotAuthed(activity)) {
					startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
				} else {
					startActivity(new Intent(activity, SubmitComplaintActivity.class));
				}
			}
			break;

		case R.id.owners_small_speakers_layout: // 业主小喇叭
			if (!redirectIfNotLoggedIn()) {
				if (isNotAuthed(activity)) {
					startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
				} else {
					startActivity(new Intent(activity, OwnersOfSmallSpeakersActivity.class));
				}
			}
			break;

		case R.id.repair_layout: // 一键报修
			if (!redirectIfNotLoggedIn()) {
				if (isNotAuthed(activity)) {
					startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
				} else {
					startActivity(new Intent(activity, CommitRepairActivity.class));
				}
			}
			break;

		case R.id.part_time_layout:
			if (!redirectIfNotLoggedIn()) {
				// Stricter than isNotAuthed: any auth status other than "1", including null, goes
				// to authentication first.
				if (!"1".equals(loadUserInfo(activity).getAuthStatus())) {
					startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
				} else {
					startActivity(new Intent(activity, PropertySupermarketActivity.class));
				}
			}
			break;

		case R.id.dredge_water_layout: { // e路惠
			// Opens a fixed external page with an empty flag and needs no login or authentication.
			Intent intent = new Intent(activity, WebInfoActivity.class);
			intent.putExtra("title", "e路惠");
			intent.putExtra("url", "http://www.elh95533.com/");
			intent.putExtra("flag", "");
			startActivity(intent);
		}
			break;

		case R.id.dry_cleaning_layout: {
			// Opens directly, with no login check.
			startActivity(new Intent(activity, YiTianHuiActivity.class));
		}
			break;

		case R.id.access_control_layout: // 门禁系统
			if (!redirectIfNotLoggedIn()) {
				if (isNotAuthed(activity)) {
					startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
				} else {
					// User info is requested again before the door entry screen opens, so the
					// stored user data it reads can be updated.
					requestUserInfo(activity);
					startActivity(new Intent(activity, NoCardEntryActivity.class));
				}
			}
			break;

		case R.id.intelligent_watch_layout: // 需要蓝牙低功耗支持
			// Bluetooth low energy support is checked before login, so an unsupported phone gets
			// the message even when logged out.
			if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				showMessageDialog(activity, "您的手机不支持该功能");
			} else if (!redirectIfNotLoggedIn()) {
				// Request code 1 is matched in onActivityResult, where result 40 selects the goods
				// tab.
				startActivityForResult(new Intent(activity, ParkingActivity.class), 1);
			}
			break;

		case R.id.manchester_layout: // 欧瑞博账号
			if (!redirectIfNotLoggedIn()) {
				// A bound account shows "连接中" and logs in, with the outcome handled by
				// HomeFragmentResultListener; otherwise the unbound dialog offers automatic
				// binding.
				if (loadUserInfo(activity).isOrviboBound()) {
					showLoading("连接中");
					loginToOrvibo();
				} else {
					showUnboundDialog();
				}
			}

			break;

		case R.id.security_layout: // 监控安防
			if (!redirectIfNotLoggedIn()) {
				// Handled by the base class; openEZDeviceMain below is the override it can call to
				// open the device screen.
				requestAccessToken();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 如果没有全局token则需要提示用户选择小区
	 */
	private void showSelectVillageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so the user must press either the select-village or the cancel button.
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("您还没有选小区，请先选择小区");
		builder.setPositiveButton("选小区", new HomeSetVillageListener(this));
		builder.setNegativeButton("取消", new HomeDismissListener(this));
		builder.create().show();
	}

	/*** 显示loading */
	void showLoading(String message) {
		// A new dialog on every call; it can be cancelled with back, which invokes
		// HomeFragmentCancelListener.
		loadingDialog = new LoadingDialog(activity, message);
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new HomeFragmentCancelListener(this));
		loadingDialog.show();
	}

	/*** 隐藏loading */
	void hideLoading() {
		// Dismisses only the dialog from the latest showLoading call.
		loadingDialog.dismiss();
	}

	/*** 连接欧瑞博账号 */
	final void loginToOrvibo() {
		LogUtils.debug(loadUserInfo(activity).getLoginName());
		// Logs in with the stored login name and the "password" entry from loadAccount; the result
		// arrives later on HomeFragmentResultListener, not from this call.
		UserApi.login(loadUserInfo(activity).getLoginName(), null, (String) loadAccount().get("password"), 0, new HomeFragmentResultListener(this));
	}

	/*** 显示密码错误对话框 */
	final void showPasswordErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Shown when the phone's existing account rejects the stored password; the positive button
		// leads to manual entry through HomeFragmentOpenPwdClickListener.
		builder.setTitle("密码错误");
		builder.setMessage("您的手机之前已经注册过欧瑞博帐号且密码与益生活不一致!!!");
		builder.setPositiveButton("手动输入", new HomeFragmentOpenPwdClickListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * 显示未绑定对话框
	 * */
	private void showUnboundDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("您的帐号尚未绑定欧瑞博帐号");
		// The positive button's HomeFragmentClickListener handles the binding; the dialog itself
		// only informs.
		builder.setPositiveButton("自动绑定", new HomeFragmentClickListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}

	/*** 注册欧瑞博 */
	final void registerOrvibo() {
		// Sends only the user id; a successful reply leads to handleRegisterResult, which logs in
		// straight away.
		Map<String, String> parameterMap = new HashMap<String, String>();
		RegisterOrviboTask registerOrviboTask = new RegisterOrviboTask(activity, getResources().getString(R.string.please_wait_a_latter), true, true);
		parameterMap.put("user_id", userUid);
		registerOrviboTask.postJson("http://service.example/app/index.php?s=/Jmobile/Register/handleRegisterOrvibo", parameterMap);
	}

	/**
	 * 欧瑞博帐号注册任务
	 * */
	private class RegisterOrviboTask extends NetworkRequestHelper {
		@Override
		public Object parseResponse(JSONObject response) {
			return parseInfo(response);
		}

		@Override
		public void onSuccess(Object returnValue) {
			handleRegisterResult((String) returnValue);
		}

		public RegisterOrviboTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		/**
		 * Returns the reply's "info" string; a missing key leaves null and sets lastError.
		 */
		public String parseInfo(JSONObject response) {
			String info = null;
			try {
				info = response.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return info;
		}

		/**
		 * A parse error is shown as a toast; a non-null info string starts the loading dialog and
		 * the login; a null value with no error does nothing.
		 */
		public void handleRegisterResult(String gkuid) {
			if (lastError != null) {
				showToast(lastError.getMessage(), activity);
			} else if (gkuid != null) {
				showLoading("连接中");
				loginToOrvibo();
			}
		}

		@Override
		public void onError(VolleyError error) {
			// Network failures show the error message as a toast and start no login.
			showToast(error.getMessage(), activity);
		}

	}

	/*** 加载首页banner数据 */
	private void loadBannerAds(String type) {
		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("type", type);
		// No progress dialog is shown (last argument false), so the banner loads silently in the
		// background.
		BannerAdvertTask bannerAdvertTask = new BannerAdvertTask(activity, getResources().getString(R.string.please_wait_a_latter), true, false);
		bannerAdvertTask.postJson("http://service.example/app/index.php?s=/Jmobile/Adv/lists", parameterMap);
	}

	/*** 加载弹幕广告 */
	private void loadFlipperAds(String type) {
		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("type", type);
		FlipperAdvertTask flipperAdvertTask = new FlipperAdvertTask(activity, getResources().getString(R.string.please_wait_a_latter), true, false);
		flipperAdvertTask.postJson("http://service.example/app/index.php?s=/Jmobile/Adv/lists", parameterMap);
	}

	/*** 显示banner广告信息 */
	private void showBannerAds(List advertList) {
		// Only image URLs go into the flow entities; the full entities stay in bannerList, and
		// since both are filled in the same order a flow position is also a bannerList index.
		List<ViewFlowEntity> adverts = new ArrayList<ViewFlowEntity>();
		if (advertList != null && advertList.size() >= 1) {
			adImage.setVisibility(View.GONE);
			adLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < advertList.size(); i++) {
				ViewFlowEntity ent = new ViewFlowEntity();
				ent.setImageUrl(((ViewFlowEntity) advertList.get(i)).getImageUrl());
				adverts.add(ent);
			}
			initBannerFlow(adverts, activity);
		} else {
			adImage.setVisibility(View.VISIBLE);
			adLayout.setVisibility(View.GONE);
		}
	}

	/*** 显示弹幕广告信息 */
	private void showFlipperAds(List advertList) {
		// The adapter items and flipper children are replaced, not appended, so repeated refreshes
		// do not stack duplicate views; a null or empty list hides the flipper and shows the tip
		// text.
		if (advertList != null && advertList.size() != 0) {
			viewFlipper.setVisibility(View.VISIBLE);
			smallAdTip.setVisibility(View.GONE);
			flipperAdapter.clearItems();
			flipperAdapter.setItems(advertList);
			viewFlipper.removeAllViews();
			for (int i = 0; i < advertList.size(); i++) {
				// Each advert gets its own view from the adapter, with no view to reuse and no
				// parent.
				viewFlipper.addView(flipperAdapter.getView(i, null, null));
			}
			// Started only after all children are added, so flipping begins with the full list.
			viewFlipper.startFlipping();
		} else {
			viewFlipper.setVisibility(View.GONE);
			smallAdTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 首页广告信息请求任务
	 * */
	private class BannerAdvertTask extends NetworkRequestHelper {

		public BannerAdvertTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseBannerAdverts(response);
		}

		@Override
		public void onSuccess(Object returnValue) {
			saveBannerAdverts((List) returnValue);
		}

		/*** 解析首页广告信息列表 */
		public List parseBannerAdverts(JSONObject response) {
			// All or nothing: a missing key in any entry drops the whole list to null and sets
			// lastError. A non-null "summary" replaces "advert_content": content "A" with summary
			// "B" gives "B", and a null summary keeps "A".
			List adverts = null;
			try {
				adverts = new ArrayList();
				JSONArray advertJSonArray = response.getJSONArray("data");
				for (int i = 0; i < advertJSonArray.length(); i++) {
					JSONObject advertJSonObject = advertJSonArray.getJSONObject(i);
					ViewFlowEntity advert = new ViewFlowEntity();
					advert.setAdvertId(advertJSonObject.getString("advert_id"));
					advert.setContent(advertJSonObject.getString("advert_content"));
					advert.setDetailUrl(advertJSonObject.getString("advert_detail_url"));
					if (!advertJSonObject.isNull("summary")) {
						advert.setContent(advertJSonObject.getString("summary"));
					}
					advert.setImageUrl(advertJSonObject.getString("image_url"));
					advert.setTitle(advertJSonObject.getString("title"));
					adverts.add(advert);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				adverts = null;
			}
			return adverts;
		}

		/*** 保存首页广告信息列表 */
		public void saveBannerAdverts(List adverts) {
			// Only a clean parse replaces bannerList; a parse failure leaves the previous list and
			// views in place.
			if (lastError == null && adverts != null) {
				bannerList = adverts;
				showBannerAds(bannerList);
			}
		}

		@Override
		public void onError(VolleyError error) {
			// A network error clears the list, so the placeholder image returns and banner clicks
			// are ignored.
			bannerList = null;
			showBannerAds(bannerList);
		}
	}
	/**
	 * Same request and parsing as BannerAdvertTask, but the result fills flipperList and the
	 * scrolling flipper.
	 */
	private class FlipperAdvertTask extends NetworkRequestHelper {
		public FlipperAdvertTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseFlipperAdverts(response);
		}

		@Override
		public void onSuccess(Object returnValue) {
			saveFlipperAdverts((List) returnValue);
		}

		/*** 解析首页弹幕广告信息列表 */
		public List parseFlipperAdverts(JSONObject response) {
			// All or nothing like the banner parse; "summary", when present and not null, replaces
			// the advert content.
			List adverts = null;
			try {
				adverts = new ArrayList();
				JSONArray advertJSonArray = response.getJSONArray("data");
				for (int i = 0; i < advertJSonArray.length(); i++) {
					JSONObject advertJSonObject = advertJSonArray.getJSONObject(i);
					ViewFlowEntity advert = new ViewFlowEntity();
					advert.setAdvertId(advertJSonObject.getString("advert_id"));
					advert.setContent(advertJSonObject.getString("advert_content"));
					advert.setDetailUrl(advertJSonObject.getString("advert_detail_url"));
					advert.setImageUrl(advertJSonObject.getString("image_url"));
					if (!advertJSonObject.isNull("summary")) {
						advert.setContent(advertJSonObject.getString("summary"));
					}
					advert.setTitle(advertJSonObject.getString("title"));
					adverts.add(advert);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				adverts = null;
			}
			return adverts;
		}

		/*** 保存首页弹幕广告信息列表 */
		public void saveFlipperAdverts(List adverts) {
			if (lastError == null && adverts != null) {
				flipperList = adverts;
				showFlipperAds(flipperList);
			}
		}

		@Override
		public void onError(VolleyError error) {
			// Hides the flipper and shows the tip, but leaves flipperList as it was.
			showFlipperAds(null);
		}
	}

	/*** 首页广告滚动图片的点击监听 */
	@Override
	public void onMainViewFlowClick(int position) {
		// Ignored until a banner list has loaded; the detail page URL ends with the tapped
		// advert's id, and an empty content becomes an empty summary.
		if (bannerList != null && position <= bannerList.size()) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", "资讯");
			intent.putExtra("url", "http://service.example/app/index.php?s=/Jmobile/AdvDetail/detail/advert_id/"
							+ ((ViewFlowEntity) bannerList.get(position)).getAdvertId());
			intent.putExtra("id", "");
			intent.putExtra("flag", "share");
			intent.putExtra("name", ((ViewFlowEntity) bannerList.get(position)).getName());
			intent.putExtra("summary", (
			 	(StringUtils.isEmpty(((ViewFlowEntity) bannerList.get(position)).getContent())) ?
				"" : ((ViewFlowEntity) bannerList.get(position)).getContent())
			);
			intent.putExtra("pushType", "4");
			startActivity(intent);
		}
	}

	/*** 加载城市 */
	private void loadAreaInfo() {
		// The city list request sends no parameters.
		HashMap map = new HashMap();
		CityListTask cityListTask = new CityListTask(activity, getResources().getString(R.string.please_wait_a_latter), true, false);
		cityListTask.postJson("http://service.example/app/index.php?s=/Jmobile/Common/getAreaInfo/", map);
	}

	/**
	 * 城市信息列表请求任务
	 * */
	private class CityListTask extends NetworkRequestHelper {
		public CityListTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseCityList(response);
		}

		@Override
		public void onSuccess(Object returnValue) {
			saveCityList((List) returnValue);
		}

		public List parseCityList(JSONObject response) {
			List cities = null;
			try {
				// Read before the list is created, so a reply without "data" returns null and sets
				// lastError; a bad entry later also discards the whole list.
				JSONArray cityJSonArray = response.getJSONArray("data");
				cities = new ArrayList();
				for (int i = 0; i < cityJSonArray.length(); i++) {
					JSONObject cityJSonObject = cityJSonArray.getJSONObject(i);
					CityEntity city = new CityEntity();
					city.setId(cityJSonObject.getString("id"));
					city.setName(cityJSonObject.getString("name"));
					city.setFirstLetter(cityJSonObject.getString("first_letter"));
					city.setAllWord(cityJSonObject.getString("all_word"));
					cities.add(city);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
				cities = null;
			}
			return cities;
		}

		public void saveCityList(List cities) {
			if (lastError == null && cities != null) {
				// The database is opened, written and closed within one call; a failed parse
				// writes nothing, so earlier cities stay stored.
				LocalDatabase db = LocalDatabase.getInstance(activity);
				db.saveCities(cities);
				db.close();
			}
		}

		/**
		 * Network failures are ignored; stored cities stay as they are.
		 */
		@Override
		public void onError(VolleyError error) {
		}
	}

	/*** 已登录时请求地址列表 */
	private void loadUserInfoIfLoggedIn() {
		if (!StringUtils.isEmpty(userUid)) {
			requestAddressList();
		}
	}

	/*** 加载首页活动数量 */
	public void loadActivityCount() {
		Map<String, String> parameterMap = new HashMap<String, String>();
		// Status "0" is the only filter sent; this request is neither cancelable nor shown in a
		// dialog.
		parameterMap.put("status", "0");
		ActivityCountTask activityCountTask = new ActivityCountTask(activity, getString(R.string.please_wait_a_latter), false, false);
		activityCountTask.postJson("http://service.example/app/index.php?s=/Jmobile/Activity/count", parameterMap);
	}

	/**
	 * 活动数量请求任务
	 * */
	private class ActivityCountTask extends NetworkRequestHelper {
		public ActivityCountTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseActivityCount(response);
		}

		@Override
		public void onSuccess(Object returnValue) {
			saveActivityCount((HashMap) returnValue);
		}

		/**
		 * Copies "num" and "num1" under the same keys; either key missing returns null with
		 * lastError set.
		 */
		public HashMap parseActivityCount(JSONObject response) {
			HashMap map = null;
			try {
				JSONObject data = response.getJSONObject("data");
				String num = data.getString("num");
				String day = data.getString("num1");

				map = new HashMap();
				map.put("num", num);
				map.put("num1", day);
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return map;
		}

		public void saveActivityCount(HashMap map) {
			if (lastError != null || map == null)
				return;
		}

		@Override
		public void onError(VolleyError error) {
		}
	}

	/**
	 * 新闻信息请求任务
	 * */
	private class NewsInfoTask extends NetworkRequestHelper {

		public NewsInfoTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseNewsInfo(response);
		}

		@Override
		public void onSuccess(Object returnValue) {
			saveNewsInfo((HashMap) returnValue);
		}

		/**
		 * Stores "amaze_url" under "amaze" and "clasp_url" under "clasp"; either key missing
		 * returns null and sets lastError.
		 */
		public HashMap parseNewsInfo(JSONObject response) {
			HashMap map = null;
			try {
				JSONObject data = response.getJSONObject("data");
				String amazeKey = data.getString("amaze_url");
				String claspKey = data.getString("clasp_url");

				map = new HashMap();
				map.put("amaze", amazeKey);
				map.put("clasp", claspKey);
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return map;
		}

		public void saveNewsInfo(HashMap map) {
			if (lastError != null || map == null)
				return;
			// Set only after a clean parse, so earlier values survive a failed request.
			amazeUrl = (String) map.get("amaze");
			claspUrl = (String) map.get("clasp");
		}

		/**
		 * Network failures are ignored; the stored URLs keep their earlier values.
		 */
		@Override
		public void onError(VolleyError error) {

		}
	}

	/**
	 * Link strings from the news request; null until it first succeeds.
	 */
	private String amazeUrl;
	private String claspUrl;

	/**
	 * 加载新闻信息
	 * */
	public void loadNewsInfo() {
		Map<String, String> parameterMap = new HashMap<String, String>();
		NewsInfoTask newsInfoTask = new NewsInfoTask(activity, getString(R.string.please_wait_a_latter), false, false);
		newsInfoTask.postJson("http://service.example/app/index.php?s=/Jmobile/User/getNewsInfo", parameterMap);
	}

	/**
	 * 获取门锁列表
	 * */
	public void loadDoorList() {
		Map<String, String> args = new HashMap<String, String>();
		// Sent as it is, also when userUid is empty because no one is logged in.
		args.put("user_uid", userUid);
		DoorListTask doorListTask = new DoorListTask(activity, getString(R.string.please_wait_a_latter), true, false);
		doorListTask.postJson("http://service.example/app/index.php?s=/Jmobile/Equipment/lists/", args);
	}

	private class DoorListTask extends NetworkRequestHelper {

		public DoorListTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseDoorList(response);
		}

		@Override
		public void onSuccess(Object returnValue) {
			saveDoorList((List) returnValue);
		}

		/**
		 * Never returns null and never sets lastError: a bad entry ends parsing and keeps the
		 * doors read before it. Example: a third entry without "door_name" yields two doors.
		 */
		public List parseDoorList(JSONObject response) {
			List doors = new ArrayList();
			try {
				JSONArray doorJSonArray = response.getJSONArray("data");
				for (int i = 0; i < doorJSonArray.length(); i++) {
					JSONObject doorJSonObject = doorJSonArray.getJSONObject(i);
					DoorEntity door = new DoorEntity();
					door.setId(doorJSonObject.getString("id"));
					door.setDoorName(doorJSonObject.getString("door_name"));
					door.setEquipmentNum(doorJSonObject.getString("equipment_num"));
					doors.add(door);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return doors;
		}

		public void saveDoorList(List doors) {
			if (doors != null) {
				saveDoorInfo(doors);
			} else {
				saveDoorInfo(doors);
			}
		}

		@Override
		public void onError(VolleyError error) {
			// A network error stores a count of zero and the error message.
			saveDoorError(error.getMessage());
		}
	}

	/**
	 * 保存门禁列表
	 * 
	 * @param doorList
	 */
	private void saveDoorInfo(List doorList) {
		// Layout of "doorinfo": "num" holds the count and each index i has "device"+i and
		// "name"+i. Two doors give num=2 and keys device0, name0, device1, name1. Keys beyond the
		// new count from a longer earlier list stay behind, so readers must stop at num.
		SharedPreferences sharedPrefs = activity.getSharedPreferences("doorinfo", Context.MODE_PRIVATE);
		if (doorList == null) {
			sharedPrefs.edit().putInt("num", 0).commit();
		} else {
			sharedPrefs.edit().putInt("num", doorList.size()).commit();
			for (int i = 0; i < doorList.size(); i++) {
				sharedPrefs.edit().putString("device" + i, ((DoorEntity) doorList.get(i)).getDeviceId()).commit();
				sharedPrefs.edit().putString("name" + i, ((DoorEntity) doorList.get(i)).getDoorName()).commit();
			}
		}
	}

	private void saveDoorError(String msg) {
		SharedPreferences sharedPrefs = activity.getSharedPreferences("doorinfo", Context.MODE_PRIVATE);
		// A zero count tells readers there are no doors; "msg" keeps the error text, and the next
		// successful save does not clear it.
		sharedPrefs.edit().putInt("num", 0).commit();
		sharedPrefs.edit().putString("msg", msg).commit();
	}

	public void loadEquipmentMark() {
		Map<String, String> args = new HashMap<String, String>();
		// Sent as it is, like the door list request, also when userUid is empty.
		args.put("user_uid", userUid);
		EquipmentMarkTask equipmentMarkTask = new EquipmentMarkTask(activity, getString(R.string.please_wait_a_latter), true, false);
		equipmentMarkTask.postJson("http://service.example/app/index.php?s=/Jmobile/Equipment/getEquipment/", args);
	}

	private class EquipmentMarkTask extends NetworkRequestHelper {

		public EquipmentMarkTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
			super(activity, message, cancelable, showDialog);
		}

		@Override
		public Object parseResponse(JSONObject response) {
			return parseEquipmentMark(response);
		}

		@Override
		public void onSuccess(Object returnValue) {
			saveEquipmentMark((String) returnValue);
		}

		/**
		 * Reads "equipment_mark" from the "data" object; a missing key returns null and sets
		 * lastError.
		 */
		public String parseEquipmentMark(JSONObject response) {
			String equipmentMark = null;
			try {
				equipmentMark = response.getJSONObject("data").getString("equipment_mark");
			} catch (JSONException e) {
				e.printStackTrace();
				lastError = new VolleyError("JSON解析错误");
			}
			return equipmentMark;
		}

		public void saveEquipmentMark(String equipmentMark) {
			// A parse failure (null) leaves the stored door type unchanged, whereas a network
			// error stores "0".
			if (equipmentMark != null) {
				saveDoorType(equipmentMark);
			}
		}

		@Override
		public void onError(VolleyError error) {
			saveDoorType("0");
		}
	}

	private void saveDoorType(String doorType) {
		SharedPreferences sharedPrefs = activity.getSharedPreferences("doorinfo", Context.MODE_PRIVATE);
		// Written under "door_type" in the same "doorinfo" preferences as the door list.
		sharedPrefs.edit().putString("door_type", doorType).commit();
	}

	@Override
	protected void openEZDeviceMain() {
		// Request code 2016 is not handled in this class's onActivityResult, which only passes it
		// on to the base class.
		startActivityForResult(new Intent(getActivity(), EZDeviceMainActivity.class), 2016);
	}
}
