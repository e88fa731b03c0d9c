/*
 * Exercises SetVillageActivity opened with type "0" and the CityListActivity it starts for a city.
 * The first test logs in a copy of the test user and keeps a reference to the stored record,
 * because the village choice writes into that record. It then checks the located city and
 * villages, picking a city through the list, search, and the final choice. The offline test shows
 * that without a network the screen neither locates nor lists villages.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CityEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Choose village and pick city, as personal info opens them (extra type "0"). */
@RunWith(RobolectricTestRunner.class)
public class SetVillageJobTest {

	private static String title(SetVillageActivity a) {
		return ((TextView) a.findViewById(R.id.title_city)).getText().toString();
	}

	@Test
	public void locatedVillagesByDistanceSearchCityPickAndChoice() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		// Copies the fixed test user into a new record with user_id 61 and name 13800000061. The
		// test keeps this same object, so later assertions see the changes the backend makes to
		// it.
		JSONObject user = new JSONObject(backend.user("13800000000").toString()).put("user_id", "61")
				.put("user_name", "13800000061");
		backend.table("users").put(user);
		AppTestSupport.login("13800000061", "123456");
		SetVillageActivity village = Robolectric.buildActivity(SetVillageActivity.class,
				new Intent().putExtra("type", "0")).setup().get();
		ListView list = village.findViewById(R.id.village_list_view);
		// With location available, two villages load and the title is 长春.
		AppTestSupport.waitFor(() -> list.getCount() == 2);
		assertEquals("长春", title(village));
		assertEquals("南湖花园", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_village_list_name)).getText());

		village.findViewById(R.id.title_city).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(village).getNextStartedActivityForResult();
		assertEquals(2015, pick.requestCode & 0xffff); // the support library marks the fragment in the high bits
		// The city list is built twice from the same intent: once to use the locate row, once to
		// pick from the list.
		CityListActivity located = Robolectric.buildActivity(CityListActivity.class, pick.intent).setup().get();
		shadowOf((ListView) located.findViewById(R.id.city_list)).performItemClick(1); // the locate row
		AppTestSupport.waitFor(() -> located.isFinishing());
		assertEquals("长春", shadowOf(located).getResultIntent().getStringExtra("city_name"));
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick.intent).setup().get();
		ListView cityList = cities.findViewById(R.id.city_list);
		assertEquals("C", ((CityEntity) cityList.getAdapter().getItem(2)).getFirstLetter()); // after 定位 and the locate row
		CityEntity last = (CityEntity) cityList.getAdapter().getItem(cityList.getCount() - 1);
		// Picking the last city finishes with 2015 and its id. Handing that back sets the title to
		// its name and reloads two villages.
		shadowOf(cityList).performItemClick(cityList.getCount() - 1);
		assertEquals(2015, shadowOf(cities).getResultCode());
		assertEquals(last.getId(), shadowOf(cities).getResultIntent().getStringExtra("city_id"));
		shadowOf(village).receiveResult(pick.intent, 2015, shadowOf(cities).getResultIntent());
		assertEquals(last.getName(), title(village));
		AppTestSupport.waitFor(() -> list.getCount() == 2);

		((EditText) village.findViewById(R.id.find_village_ev)).setText("幸福");
		// The search text filters the list at once, without a request, leaving one village.
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		AppTestSupport.waitFor(() -> village.isFinishing());
		// Choosing a village finishes with 2015, sets the global village id and the record's
		// village_id to 1, clears room_id, and saves the picked city id in village_info.
		assertEquals(2015, shadowOf(village).getResultCode());
		assertEquals("1", GlobalConstants.villageId);
		assertEquals("1", user.getString("village_id"));
		assertEquals("", user.getString("room_id"));
		assertEquals(last.getId(), village.getSharedPreferences("village_info", Context.MODE_PRIVATE).getString("city_id", null));
	}

	@Test
	public void offlineDoesNotLocate() throws Exception {
		AppTestSupport.backend();
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removes the active network after the backend reset, so no location is attempted.
		shadowOf(cm).setActiveNetworkInfo(null);
		SetVillageActivity village = Robolectric.setupActivity(SetVillageActivity.class);
		// Lets posted work run, after which the title is still 选择城市 and no villages are listed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("选择城市", title(village));
		assertEquals(0, ((ListView) village.findViewById(R.id.village_list_view)).getCount());
	}
}
