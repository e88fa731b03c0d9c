/*
 * Exercises the address screens against the stub and the app's LocalDatabase cache. Before each
 * test a new user logs in through ProfileTestSupport, and the test waits until that user has two
 * cached addresses, with ids uid+"0" and uid+"1". Lists are counted through the wrapped adapter,
 * because the ListViews carry header or footer views. Stored rows are read back from the stub's
 * shipping_addresses table.
 */
package com.draroren.yishenghuo.ui.view;

import static com.draroren.yishenghuo.ui.view.ProfileTestSupport.row;
import static com.draroren.yishenghuo.ui.view.ProfileTestSupport.text;
import static com.draroren.yishenghuo.ui.view.ProfileTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.db.LocalDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses: manage (C1), detail (C2), edit (C3), add (C5), pick for an order (C6), welfare delivery (C7). */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

	private BackendStub stub;
	private String uid;

	@Before
	public void loginAndCacheAddresses() throws Exception {
		stub = AppTestSupport.backend();
		uid = ProfileTestSupport.loginNewUser();
		// Every test below relies on exactly these two cached addresses being present before its
		// screen is built.
		AppTestSupport.waitFor(() -> cache().getAddresses(uid).size() == 2);
	}

	private LocalDatabase cache() {
		return LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * The HeaderViewListAdapter's own count would include header and footer views; the wrapped
	 * adapter counts only addresses.
	 */
	private static int rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Returns the stub's shipping_addresses row with this id, or null once it is deleted, as the
	 * delete step asserts.
	 */
	private JSONObject stored(String id) {
		return stub.find("shipping_addresses", "id", id);
	}

	@Test
	public void pickAnAddressForAnOrderFromTheCacheOrAfterRefreshFromTheServer() throws Exception {
		SelectAddressListActivity activity = Robolectric.buildActivity(SelectAddressListActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.select_address_list);
		assertEquals(2, rows(list));
		// Copies address uid+"1" into a third row with id uid+"2" directly in the stub, so only a
		// refresh from the server can show it; the list still shows 2 until onRefresh.
		stub.table("shipping_addresses").put(new JSONObject(stored(uid + "1").toString()).put("id", uid + "2"));
		SelectAddressListFragment fragment = (SelectAddressListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
		fragment.onRefresh();
		AppTestSupport.waitFor(() -> rows(list) == 3);
		assertEquals(3, rows(list));
		assertEquals(android.view.View.GONE, ProfileTestSupport.refreshFails(list));
		// Clicking position 2 must finish the picker with the address id uid+"1" parsed as an int
		// as the result code, so the id has to fit in an int.
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		assertTrue(activity.isFinishing());
		assertEquals(Integer.parseInt(uid + "1"), shadowOf(activity).getResultCode());
	}

	@Test
	public void manageAddressesSetDefaultDeleteEditAndDetail() throws Exception {
		MyShippingAddressActivity activity = Robolectric.buildActivity(MyShippingAddressActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.my_address_list);
		AppTestSupport.waitFor(() -> rows(list) == 2);
		// Tapping right_layout on row 1 makes uid+"1" the default: its stored type becomes "1"
		// while uid+"0" stays "0".
		row(list, 1).findViewById(R.id.right_layout).performClick();
		AppTestSupport.waitFor(() -> "1".equals(stored(uid + "1").optString("type")));
		assertEquals("0", stored(uid + "0").optString("type"));

		// Delete asks for confirmation first; only the dialog's positive button removes the
		// address from the stub, the cache and the list.
		row(list, 0).findViewById(R.id.delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> rows(list) == 1);
		assertEquals(null, stored(uid + "0"));
		assertEquals(1, cache().getAddresses(uid).size());
		// With one address left, the activity's address_name shows that address's name, 赵六.
		assertEquals("赵六", ProfileTestSupport.text(activity, R.id.address_name));

		row(list, 0).findViewById(R.id.edit).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditShippingAddressActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(uid + "1", edit.getStringExtra("id"));
		// Clicking item position 1, with row 0 as the view, must open the detail of the remaining
		// address, uid+"1".
		list.performItemClick(row(list, 0), 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailShippingAddressActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(uid + "1", detail.getStringExtra("id"));
	}

	@Test
	public void detailShowsTheStoredAddressReadOnly() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailShippingAddressActivity.class).putExtra("id", uid + "0");
		Activity activity = Robolectric.buildActivity(DetailShippingAddressActivity.class, intent).setup().get();
		AppTestSupport.waitFor(() -> "王五".equals(text(activity, R.id.person_name)));
		assertEquals("吉林省 长春市 朝阳区", text(activity, R.id.city_string));
		assertEquals("130000", text(activity, R.id.zip_code));
		// person_tel not being focusable shows that the detail fields cannot be edited.
		assertFalse(activity.findViewById(R.id.person_tel).isFocusable());
	}

	@Test
	public void editChecksTheFormThenSavesAndKeepsTheRegion() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditShippingAddressActivity.class).putExtra("id", uid + "1");
		Activity activity = Robolectric.buildActivity(EditShippingAddressActivity.class, intent).setup().get();
		AppTestSupport.waitFor(() -> "赵六".equals(text(activity, R.id.person_name)));
		// Each row holds name, phone, zip and the toast expected after saving. The checks go name,
		// phone, zip, so the first bad field wins: e.g. phone 12345 is refused before the empty
		// zip is looked at.
		String[][] refused = {{"", "13912345678", "", "姓名不能为空"}, {"赵七", "", "", "电话格式不正确"},
				{"赵七", "13912345678", "012345", "邮编格式不正确"}, {"赵七", "12345", "", "电话格式不正确"}};
		for (String[] form : refused) {
			type(activity, R.id.person_name, form[0]);
			type(activity, R.id.person_tel, form[1]);
			type(activity, R.id.zip_code, form[2]);
			activity.findViewById(R.id.right_btn).performClick();
			assertEquals(form[3], ShadowToast.getTextOfLatestToast());
		}
		// An empty zip is accepted and 17912345678 passes the phone check. Result code 200 marks a
		// saved edit, and the stored area_name is kept.
		type(activity, R.id.zip_code, "");
		type(activity, R.id.person_tel, "17912345678");
		activity.findViewById(R.id.right_btn).performClick();
		AppTestSupport.waitFor(activity::isFinishing);
		assertEquals(200, shadowOf(activity).getResultCode());
		assertEquals("赵七", stored(uid + "1").getString("shipping_name"));
		assertEquals("17912345678", stored(uid + "1").getString("shipping_tel"));
		assertEquals("朝阳区", stored(uid + "1").getString("area_name"));
	}

	@Test
	public void addNeedsARegionFromThePickerThenCreatesTheAddress() throws Exception {
		AddShippingAddressActivity activity = Robolectric.buildActivity(AddShippingAddressActivity.class).setup().get();
		type(activity, R.id.person_name, "孙八");
		type(activity, R.id.person_tel, "13512345678");
		type(activity, R.id.detail_address, "长春大街8号");
		activity.findViewById(R.id.right_btn).performClick();
		// Saving without a region must be refused with this toast before anything is stored.
		assertEquals("所在地区不能为空", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.get_area).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals("add", picker.getStringExtra("type"));
		Intent area = new Intent().putExtra("proID", "7").putExtra("proName", "吉林省").putExtra("cityID", "70")
				.putExtra("cityName", "长春市").putExtra("areaID", "701").putExtra("areaName", "宽城区");
		// The picker's reply is delivered by hand with result code 250 and the province, city and
		// area extras; the screen must join the three names with spaces.
		shadowOf(activity).receiveResult(picker, 250, area);
		assertEquals("吉林省 长春市 宽城区", text(activity, R.id.city_string));
		activity.findViewById(R.id.right_btn).performClick();
		AppTestSupport.waitFor(activity::isFinishing);
		// The new address is the user's third row in the stub, after the two seeded ones, and is
		// stored with type "0", i.e. not made default.
		JSONObject added = stub.findAll("shipping_addresses", "user_uid", uid).get(2);
		assertEquals("孙八", added.getString("shipping_name"));
		assertEquals("宽城区", added.getString("area_name"));
		assertEquals("0", added.getString("type"));
	}

	@Test
	public void welfareItemGetsTheChosenDeliveryAddress() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareAddressListActivty.class)
				.putExtra("name", "大米").putExtra("price", "0.00").putExtra("id", "5").putExtra("is_change", "1");
		Activity activity = Robolectric.buildActivity(WelfareAddressListActivty.class, intent).setup().get();
		// The title joins the goods name and price with a ￥ sign.
		assertEquals("大米 ￥0.00", text(activity, R.id.title_txt));
		ListView list = activity.findViewById(R.id.select_address_list);
		// Picking position 2 must store a welfare_addresses row that links the user to address
		// uid+"1" and goods 5.
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		AppTestSupport.waitFor(activity::isFinishing);
		assertEquals(uid + "1", stub.find("welfare_addresses", "user_uid", uid).getString("address_id"));
		assertEquals("5", stub.find("welfare_addresses", "user_uid", uid).getString("goods_id"));
	}
}
