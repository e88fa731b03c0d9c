/*
 * Lets the user mark one place on a Baidu map and send it back. initViews starts location, and
 * onLocationReceived then centers the map. A long press drops a marker, keeps its coordinates and
 * starts reverse geocoding, whose result fills address and its label. The right button returns
 * lat, lng and add with result code 5, but only once an address has arrived. MapView follows the
 * fragment's resume, pause and destroy.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.draroren.yishenghuo.R;

@SuppressLint("ValidFragment")
public class MapGetAddFragment extends BaseFragment implements
		BaiduMap.OnMapLongClickListener
{

	private MapView mapView;
	private BaiduMap baiduMap;
	private Marker marker;
	/**
	 * Decimal strings of the last long-pressed point.
	 */
	private String latitude;
	private String longitude;
	private TextView addressView;
	/**
	 * Null until reverse geocoding answers for the current marker; the confirm button checks it.
	 */
	private String address;

	public MapGetAddFragment()
	{
		super();
	}

	public MapGetAddFragment(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		super.onCreateView(inflater, container, savedInstanceState);
		return LayoutInflater.from(mActivity).inflate(R.layout.mapgetadd, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle("标记地点");
		setRightBtnText("确定");
		showRightBtn();
		showLeftBtn();
		initViews();

	}

	private void initViews()
	{
		final View v = getView();// 找见试图
		mapView = (MapView) v.findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		// The location arrives later via onLocationReceived, which moves the map there.
		startLocation(mActivity);
		baiduMap.setOnMapLongClickListener(this);
		addressView = (TextView) v.findViewById(R.id.add);
		// Zoom level 16 is animated in; onLocationReceived changes only the center, so the zoom
		// stays.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0F);// 设置地图缩放等级

		baiduMap.animateMapStatus(msu);
	}

	/**
	 * The map view is told of each lifecycle step so it pauses, resumes and frees its resources
	 * with the fragment.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		mapView.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		mapView.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		mapView.onPause();
	}

	@Override
	public void onMapLongClick(LatLng point)
	{
		// Clearing removes the previous marker, so only one point is ever shown.
		baiduMap.clear();
		// Reset first, so a confirm before the new address returns is refused instead of pairing
		// the old address with new coordinates.
		address = null;

		reverseGeocode(point.latitude, point.longitude);

		latitude = point.latitude + "";
		longitude = point.longitude + "";
		BitmapDescriptor markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		MarkerOptions markerOptions = new MarkerOptions().position(point).icon(markerIcon);// 向地图添加Marker点

		marker = (Marker) baiduMap.addOverlay(markerOptions);
	}

	@Override
	protected void onReverseGeocodeResult(ReverseGeoCodeResult result)
	{
		super.onReverseGeocodeResult(result);
		address = result.getAddress();
		addressView.setText(address);

	}

	@Override
	public void onRightBtnClick()
	{
		super.onRightBtnClick();
		// TextUtils.isEmpty treats null and "" alike, so both before any long press and while
		// geocoding is pending this shows the prompt.
		if (TextUtils.isEmpty(address))
		{
			showToast("请先长按标记地点", mActivity);
		} else
		{
			Intent intent = new Intent();
			intent.putExtra("lat", latitude);
			intent.putExtra("add", address);
			intent.putExtra("lng", longitude);

			// Result code 5 with extras lat, lng and add, all strings.
			mActivity.setResult(5, intent);

			mActivity.finish();

		}

	}

	@Override
	protected void onLocationReceived(BDLocation location)
	{
		super.onLocationReceived(location);
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);

		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.setMapStatus(update);
	}

}
