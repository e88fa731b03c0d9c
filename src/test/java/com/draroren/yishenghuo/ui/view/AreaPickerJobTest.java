/*
 * Drives the province and city pickers against the seeded backend and checks that the chosen
 * province, city and district come back as result extras. The province screen starts the city
 * screen for a result. The city screen lists cities first, then refills the same list with that
 * city's districts. A district click ends it with result code 250, and the province screen copies
 * that result into its own before finishing.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Province → city → area picker, as the address editor opens it. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickerJobTest {

	@Test
	public void pickedProvinceCityAndAreaReturnToTheAddressScreen() throws Exception {
		AppTestSupport.backend();
		ProvinceAcitivty province = Robolectric.buildActivity(ProvinceAcitivty.class,
				new Intent().putExtra("type", "edit")).setup().get();
		ListView provinces = province.findViewById(R.id.area_list);
		assertEquals(1, provinces.getCount());
		// Only one province is seeded, so row 0 is the only choice; the click starts the city
		// screen for a result instead of finishing.
		shadowOf(provinces).performItemClick(0);
		ShadowActivity.IntentForResult cityIntent = shadowOf(province).getNextStartedActivityForResult();
		assertEquals("吉林省", cityIntent.intent.getStringExtra("proName"));

		CityAcitivty city = Robolectric.buildActivity(CityAcitivty.class, cityIntent.intent).setup().get();
		ListView list = city.findViewById(R.id.area_list);
		assertEquals(9, list.getCount());
		shadowOf(list).performItemClick(0); // 长春市
		// The same ListView is refilled in place: the 9 cities become the 10 districts of the
		// clicked city, so the click at row 2 picks a district.
		assertEquals(10, list.getCount());
		shadowOf(list).performItemClick(2); // 朝阳区
		assertEquals(250, shadowOf(city).getResultCode());
		Intent result = shadowOf(city).getResultIntent();
		assertEquals("7 吉林省 70 长春市 702 朝阳区", result.getStringExtra("proID") + " " + result.getStringExtra("proName") + " "
				+ result.getStringExtra("cityID") + " " + result.getStringExtra("cityName") + " "
				+ result.getStringExtra("areaID") + " " + result.getStringExtra("areaName"));

		// Feeding the city screen's result back is what makes the province screen finish, and it
		// forwards the same extras, here areaID 702.
		shadowOf(province).receiveResult(cityIntent.intent, 250, result);
		assertTrue(province.isFinishing());
		assertEquals(250, shadowOf(province).getResultCode());
		assertEquals("702", shadowOf(province).getResultIntent().getStringExtra("areaID"));
	}

	@Test
	public void everyCityOpensItsDistricts() throws Exception {
		AppTestSupport.backend();
		Intent intent = new Intent().putExtra("type", "edit").putExtra("proID", "7").putExtra("proName", "吉林省");
		// A fresh city screen is built for each index because one click replaces the city rows
		// with districts; clicking the last district (count - 1) must still end with 250, and for
		// i == 1 that is 吉林市 with 磐石市.
		for (int i = 0; i < 9; i++) {
			CityAcitivty city = Robolectric.buildActivity(CityAcitivty.class, intent).setup().get();
			ListView list = city.findViewById(R.id.area_list);
			shadowOf(list).performItemClick(i);
			assertTrue("city " + i, list.getCount() > 0);
			shadowOf(list).performItemClick(list.getCount() - 1);
			assertEquals(250, shadowOf(city).getResultCode());
			if (i == 1) {
				assertEquals("吉林市 磐石市", shadowOf(city).getResultIntent().getStringExtra("cityName") + " "
						+ shadowOf(city).getResultIntent().getStringExtra("areaName"));
			}
		}
	}
}
