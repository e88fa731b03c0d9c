/*
 * Drives the two map screens through Robolectric and checks what the user ends up with. The place
 * screen gets a name and coordinates by intent, puts a single marker there, and opens an installed
 * map app picked from a chooser dialog. The pick screen returns a long-pressed point with its
 * reverse-geocoded address. A third case uses coordinates the geocoder has no result for. Map and
 * geocoder results arrive asynchronously, so each check first waits with AppTestSupport.waitFor.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.MarkerInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Show a place and navigate with an installed map app, pick a place by long press. */
@RunWith(RobolectricTestRunner.class)
public class MapJobTest {

	@Test
	public void placeIsMarkedAndNavigationStartsTheInstalledMapApp() throws Exception {
		// Registers one fake package in the shadow package manager so the chooser has exactly one
		// app to list. Without it the list is empty and clickOnItem(0) has nothing to click.
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		baidu.applicationInfo = new ApplicationInfo();
		baidu.applicationInfo.packageName = baidu.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionMapviewActivity.class)
				.putExtra("position_name", "幸福家园").putExtra("lat", 43.8868).putExtra("lng", 125.3245);
		PositionMapviewActivity activity = Robolectric.buildActivity(PositionMapviewActivity.class, intent).setup().get();
		BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
		// The overlay count is read only after location data is set, because the marker is placed
		// asynchronously.
		AppTestSupport.waitFor(() -> map.getLocationData() != null);
		assertEquals(1, map.getOverlays().size());
		Marker marker = (Marker) map.getOverlays().get(0);
		assertEquals(43.8868, marker.getPosition().latitude, 1e-6);

		// Clicking the marker opens the info window. Child 0 holds the place name and child 1 is
		// the navigation button.
		map.clickMarker(marker);
		MarkerInfoView info = (MarkerInfoView) map.getInfoWindow().getView();
		assertEquals("幸福家园", ((TextView) info.getChildAt(0)).getText().toString());
		info.getChildAt(1).performClick();
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// One entry, matching the single package installed above.
		assertEquals(1, chooser.getListView().getAdapter().getCount());
		shadowOf(chooser).clickOnItem(0);
		Intent navigation = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", navigation.getPackage());
		// The navigation URI must carry latitude, longitude and name in its destination parameter.
		// The next check makes sure no null region value was written into it.
		assertTrue(navigation.getDataString().contains("destination=latlng:43.8868,125.3245|name:幸福家园"));
		assertTrue(!navigation.getDataString().contains("region=null"));
	}

	@Test
	public void longPressedPlaceIsReturnedWithItsAddress() throws Exception {
		MapGetAddActivity activity = Robolectric.buildActivity(MapGetAddActivity.class).setup().get();
		// Confirming before any long press only shows a toast and sets no result.
		activity.findViewById(R.id.right_btn).performClick();
		assertEquals("请先长按标记地点", ShadowToast.getTextOfLatestToast());
		BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
		// The address field fills in once the reverse geocode for this point returns, so the test
		// waits on its text.
		map.longClick(new LatLng(43.8273, 125.290332));
		TextView address = (TextView) activity.findViewById(R.id.add);
		AppTestSupport.waitFor(() -> address.getText().length() > 0);
		assertEquals(1, map.getOverlays().size());
		activity.findViewById(R.id.right_btn).performClick();
		// The screen finishes with result code 5. The latitude comes back as a string equal to the
		// pressed point, and the address equals the text shown.
		assertEquals(5, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("43.8273", result.getStringExtra("lat"));
		assertEquals(address.getText().toString(), result.getStringExtra("add"));
		assertNotNull(result.getStringExtra("lng"));
	}

	@Test
	public void placeTheGeocoderDoesNotKnowIsNotFound() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionMapviewActivity.class)
				.putExtra("position_name", "天安门").putExtra("lat", 39.9087).putExtra("lng", 116.3975);
		// These coordinates get no geocoder result, so the screen reports it with a toast. Waiting
		// on the toast text is the only way to know the asynchronous lookup has finished.
		Robolectric.buildActivity(PositionMapviewActivity.class, intent).setup();
		AppTestSupport.waitFor(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
	}
}
