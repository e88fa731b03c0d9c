/*
 * Shows a target place, taken from the intent extras position_name, lat and lng, as a marker on a
 * Baidu map while tracking the device location. It also offers a dialog of installed map apps for
 * navigation. onActivityCreated reads the extras and sets up the title bar. initMap then creates
 * the map, geocoder, location client and target marker, before the marker click listener is
 * registered. The first location fix triggers a reverse geocode of the target, and a successful
 * result replaces all overlays with a marker at the returned point and centres the map on it. The
 * lifecycle overrides forward to MapView and release the location client and geocoder.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.AppInfoEntity;
import com.draroren.yishenghuo.ui.widget.MarkerInfoView;
import com.draroren.yishenghuo.ui.widget.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PositionMapviewFragment extends BaseFragment implements
		OnGetGeoCoderResultListener, MarkerInfoView.NavigationListener {

	private BaiduMap baiduMap;
	private MapView mapView;
	private InfoWindow infoWindow;
	
	String positionName;
	/**
	 * These are the target coordinates set by readIntentExtras. They are 0 when an extra is
	 * missing and are used for the initial marker and the reverse geocode.
	 */
	double latitude;
	double longitude;
	/**
	 * Device coordinates, overwritten on every location callback.
	 */
	double currentLatitude;
	double currentLongitude;

	/**
	 * Set only from a successful reverse geocode result.
	 */
	String address;

	GeoCoder geoCoder = null; // 搜索模块
	LocationClient locationClient;
	/**
	 * As an inner class, the listener reads and writes this fragment's map and fields directly.
	 */
	public PositionMapviewFragment.MyLocationListener locationListener = new PositionMapviewFragment.MyLocationListener();
	/**
	 * Cleared on the first location callback, so the reverse geocode runs once per fragment
	 * instance.
	 */
	private boolean firstLocation = true;

	String myLocationName = "我的位置";

	/**
	 * 供标记点击监听器调用，显示标记的信息窗口
	 */
	static void openMarkerInfo(PositionMapviewFragment fragment, Marker marker) {
		// This package-level static entry lets a listener defined in another class reach the
		// private showMarkerInfo.
		fragment.showMarkerInfo(marker);
	}
	
	public PositionMapviewFragment(){}
	
	public PositionMapviewFragment(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.position_mapview_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The extras are read first because initMap's addMarker places the marker at the latitude
		// and longitude set here.
		readIntentExtras();
		
		setTitle("地图导航");
		setRightBtnText("导航");
		setRightBtnBackground(R.drawable.navigation_right_selector);
		showLeftBtn();
		showRightBtn();

		// initMap must run before bindClickListeners, which uses the baiduMap it creates.
		initMap();
		bindClickListeners();
	}

	private void bindClickListeners(){
		baiduMap.setOnMarkerClickListener(new MapMarkerClickListener(this));
	}
	
	private void showMarkerInfo(Marker marker) {
		MarkerInfoView infoView = new MarkerInfoView(activity);
		infoView.setNavigationOnclick(this);
		infoView.setContent(positionName);
		new MapInfoWindowClickListener(this);
		final LatLng position = marker.getPosition();
		// Converts the marker position to screen pixels and moves the anchor 60 pixels up, so the
		// window sits above the marker icon. For example, a marker drawn at (500, 800) gets its
		// window anchored at (500, 740), converted back to map coordinates.
		Point point = baiduMap.getProjection().toScreenLocation(position);
		point.y -= 60;
		LatLng anchor = baiduMap.getProjection().fromScreenLocation(point);

		infoWindow = new InfoWindow(infoView, anchor, 0);
		baiduMap.showInfoWindow(infoWindow);
	}

	private void initMap() {
		mapView = (MapView) getView().findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		MapStatusUpdate zoom = MapStatusUpdateFactory.zoomTo(14);// 设置地图缩放等级
		baiduMap.setMapStatus(zoom);

		baiduMap.setMyLocationEnabled(true);
		
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		BaiduMapOptions mapOptions = new BaiduMapOptions().scaleControlEnabled(false);
		baiduMap.setMyLocationEnabled(true);
		
		// The client is built on the application context and is stopped in onDestroy.
		locationClient = new LocationClient(activity.getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");// 设置坐标类型
		// Requests a fix every 1000 ms, so onReceiveLocation keeps being called until the client
		// is stopped.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);

		locationClient.start();

		// baiduMap.clear() removes this marker if the reverse geocode later succeeds.
		addMarker(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
	}

	/**
	 * 添加Marker
	 */
	public void addMarker(BitmapDescriptor icon) {
		
		LatLng position = new LatLng(latitude, longitude);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions options = new MarkerOptions()
				.position(position).icon(icon).zIndex(9);
		baiduMap.addOverlay(options);
	}
	
	private void readIntentExtras(){
		// Relies on activity having been passed to the constructor, as PositionMapviewActivity
		// does.
		Intent intent = activity.getIntent();
		positionName = intent.getStringExtra("position_name");
		latitude = intent.getDoubleExtra("lat", 0);
		longitude = intent.getDoubleExtra("lng", 0);
		Log.d(logTag, "-----lat------->" + latitude);
		Log.d(logTag, "-----lng------->" + longitude);
	}

	private void reverseGeocodeCurrent(){
		// Uses the target coordinates from the intent, not the device ones, so the geocoded point
		// is the destination.
		LatLng target = new LatLng(latitude, longitude);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(target));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onRightBtnClick() {
		super.onRightBtnClick();
		
		showMapChooser();
	}
	
	final void showMapChooser(){
		
		// Keeps only installed packages named in GlobalConstants.MAP_PACKAGE_NAME. An empty result
		// still shows the dialog, just with no rows.
		List<AppInfoEntity> apps = getInstalledMapApps(activity, GlobalConstants.MAP_PACKAGE_NAME);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("选择地图");
		builder.setCancelable(true);
		
		AppListAdapter adapter = new AppListAdapter(activity);
		adapter.setApps(apps);
		// The adapter and the click listener get the same list, so a clicked row position maps to
		// the same app entry.
		builder.setAdapter(adapter, new MapNavigationDialogListener(this, apps));
		
		builder.create();
		builder.show();
	}

	@Override
	public void onPause() {
		// MapView needs the fragment's pause and resume forwarded to it.
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Stops location updates before the map is released. Setting mapView to null afterwards
		// makes any late onReceiveLocation call return early.
		locationClient.stop();
		geoCoder.destroy();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// A null result or any error code only shows a toast and leaves the map as it was.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			showToast("抱歉，未能找到结果", activity);
		} else {
			address = result.getAddress();
			// clear removes every overlay, including the marker added in initMap. A marker is then
			// placed at the geocoded location and the map is centred on it.
			baiduMap.clear();
			baiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mapView is null after onDestroy, so this check keeps callbacks from touching a
			// destroyed map.
			if (location == null || mapView == null) {
				return;
			}

			// The accuracy radius comes from the fix, but the direction is fixed at 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			baiduMap.setMyLocationData(locData);

			currentLatitude = location.getLatitude();
			currentLongitude = location.getLongitude();

			// Only the first fix starts the reverse geocode; later fixes just move the location
			// dot.
			if (firstLocation) {
				firstLocation = false;
				
				reverseGeocodeCurrent();
			}
		}
	}
	
	/**
	 * 获取已经安装的地图应用
	 */
	private List<AppInfoEntity> getInstalledMapApps(Context context, String[] packageNames){
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packages = packageManager.getInstalledPackages(0);
		List<AppInfoEntity> infos = new ArrayList<AppInfoEntity>();
		
		if(packages != null){
			// Every installed package is checked against every wanted name. Entries come out in
			// installed-package order, and a name listed twice in packageNames yields two entries.
			for(int i=0;i<packages.size();i++) {
				for(int j=0;j<packageNames.length;j++){
					String packageName = packageNames[j];
					if(packageName.equals(packages.get(i).packageName)) {
						AppInfoEntity info = new AppInfoEntity();
						info.setAppName(packages.get(i).applicationInfo.loadLabel(packageManager).toString());
						info.setIcon(packages.get(i).applicationInfo.loadIcon(packageManager));
						info.setPackageName(packages.get(i).packageName);
						infos.add(info);
					}
				}
			}
		}
		
		return infos;
	}

	@Override
	public void onNavigate() {
		showMapChooser();
	}
}
