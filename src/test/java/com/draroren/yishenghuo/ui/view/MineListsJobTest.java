/*
 * Opens each list screen of the mine tab against the backend stub and checks row counts, row
 * contents and the screen each row opens. Expected counts are mostly read from the stub's tables,
 * so the asserts follow the seed data rather than fixed numbers. Some tests first write data, such
 * as a complaint or a visitor, and then expect it in the list. Every list is loaded
 * asynchronously, so every read goes through the list helper or a wait.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.CommodityEntity;
import com.draroren.yishenghuo.core.entity.MineContentrsContentEntity;
import com.draroren.yishenghuo.core.entity.MineVisitorEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mine tab's own lists: property currency (A7), collections (A11), complaints (A17), visitors (A19), releases (A21). */
@RunWith(RobolectricTestRunner.class)
public class MineListsJobTest {

	/**
	 * Returns the list once its adapter holds exactly count rows. The adapter is null until the
	 * screen's request completes, which is why it is checked before counting.
	 */
	private static ListView list(Activity activity, int id, int count) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		assertEquals(count, list.getAdapter().getCount());
		return list;
	}

	@Test
	public void collectionsByKindAreDeletedInEditMode() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		Activity activity = Robolectric.buildActivity(MineCollectionActivity.class).setup().get();
		// The first tab shows collections of type "1", so its count is read from the stub.
		list(activity, R.id.mine_collection_list, backend.findAll("collections", "type", "1").size());
		((RadioButton) activity.findViewById(R.id.mine_collection_tab_goods)).setChecked(true);
		// The goods tab holds two seeded collections.
		ListView goods = list(activity, R.id.mine_collection_list, 2);
		activity.findViewById(R.id.right_btn).performClick();
		// The right button switches to edit mode, which shows a delete control on each row. In
		// edit mode a row click deletes instead of opening, so the count drops from 2 to 1 and the
		// stub no longer has that row.
		AppTestSupport.waitFor(() -> goods.getChildCount() > 0 && goods.getChildAt(0).findViewById(R.id.shangpin_delete).isShown());
		goods.performItemClick(null, 0, 0);
		list(activity, R.id.mine_collection_list, 1);
		assertEquals(null, backend.find("collections", "title", "洗衣液"));
	}

	@Test
	public void complaintsOfAChosenTypeOpenTheirDetail() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		SubmitComplaintActivity submit = Robolectric.buildActivity(SubmitComplaintActivity.class).setup().get();
		// Submits a complaint of the kind at position 1. The type-filtered list further down is
		// expected to show it first.
		ListView kinds = list(submit, R.id.submit_complaint_types, 3);
		kinds.performItemClick(null, 1, 1);
		((EditText) submit.findViewById(R.id.submit_complaint_content)).setText("门禁常开");
		submit.findViewById(R.id.submit_complaint_btn).performClick();
		AppTestSupport.waitFor(submit::isFinishing);
		Activity activity = Robolectric.buildActivity(MineContentrsActivity.class).setup().get();
		list(activity, R.id.mine_contentrs_list, backend.findAll("property_complaints", "user_id", "1").size());
		// The type list has one row more than the complaint_types table. Position 2 is therefore
		// compared with the stub's rows of type_id "2".
		ListView types = list(activity, R.id.mine_contentrs_type_list, backend.table("complaint_types").length() + 1);
		types.performItemClick(null, 2, 2);
		ListView list = list(activity, R.id.mine_contentrs_list, backend.findAll("property_complaints", "type_id", "2").size());
		// The complaint just submitted is row 0 of the filtered list, and its name is the type's
		// name.
		MineContentrsContentEntity first = (MineContentrsContentEntity) list.getAdapter().getItem(0);
		assertEquals("门禁常开", first.getContent());
		assertEquals("安全管理", first.getName());
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		// The intent the list started is passed unchanged to the detail screen, so the detail
		// loads whatever the row put in it.
		Activity detail = Robolectric.buildActivity(ContentrsContentActivity.class, open).setup().get();
		TextView state = (TextView) detail.findViewById(R.id.contentrs_content_state);
		// The state text stays empty until the detail request returns.
		AppTestSupport.waitFor(() -> state.length() > 0);
		assertEquals("处理状态：未处理", state.getText().toString());
		assertEquals("门禁常开", ((TextView) detail.findViewById(R.id.contentrs_content_text)).getText().toString());
	}

	@Test
	public void currencyVisitorsAndReleasesOfTheUser() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		// The balance reaches this screen only as an intent extra and is shown verbatim.
		Intent currency = new Intent().putExtra("balance", "500.00");
		Activity coins = Robolectric.buildActivity(MinePropertyCurrencyActivity.class, currency).setup().get();
		assertEquals("500.00", ((TextView) coins.findViewById(R.id.property_currency_num)).getText().toString());

		// Adds a visitor through the API before opening the list, so that visitor is row 0 and
		// shows the not-entered state.
		AppTestSupport.call("Visitor/add", "{user_id:'1',visit_type_id:'1',visitor_name:'王五',visitor_tel:'13700000000',visit_time:'1767225600'}");
		Activity visitors = Robolectric.buildActivity(MineVisitorActivity.class).setup().get();
		ListView rows = list(visitors, R.id.mine_list, backend.findAll("visitors", "user_id", "1").size());
		assertEquals("王五", ((MineVisitorEntity) rows.getAdapter().getItem(0)).getName());
		// Building the row view directly lets its state text be read without a layout pass.
		assertEquals("未进入", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.mine_visitor_tv_state)).getText().toString());

		Activity releases = Robolectric.buildActivity(MineReleaseListActivity.class).setup().get();
		ListView mine = list(releases, R.id.mine_list, backend.findAll("commodity_exchanges", "user_id", "1").size());
		// The last row is the seeded post, and clicking it puts "img1" in the id extra.
		CommodityEntity post = (CommodityEntity) mine.getAdapter().getItem(mine.getAdapter().getCount() - 1);
		assertEquals("儿童绘本一套", post.getTitle());
		mine.performItemClick(null, mine.getAdapter().getCount() - 1, 0);
		assertEquals("img1", shadowOf(releases).getNextStartedActivity().getStringExtra("id"));
		// The no-data view stays hidden while the list has rows.
		assertEquals(View.GONE, releases.findViewById(R.id.mine_list_no_data).getVisibility());
	}

	@Test
	public void tappedPaymentOpensItsOwnDetailAndAFailedRefreshStops() throws Exception {
		AppTestSupport.login();
		Activity records = Robolectric.buildActivity(MinePaymentListActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.water_list_view);
		// More than two rows ensures position 1 is a real record.
		AppTestSupport.waitFor(() -> list.getCount() > 2);
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(records).getNextStartedActivity();
		// The tapped row's id extra is looked up in the stub, so the order number is checked
		// against that exact record.
		JSONObject payment = AppTestSupport.backend().find("utility_payments", "id", open.getStringExtra("id"));
		Activity detail = Robolectric.buildActivity(MinePaymentDetailActivity.class, open).setup().get();
		TextView info = (TextView) detail.findViewById(R.id.property_form_info);
		AppTestSupport.waitFor(() -> info.getText().toString().startsWith("订单号"));
		// Only the first line of the info text is compared.
		assertEquals("订单号：" + payment.getString("order_number"), info.getText().toString().split("\n")[0]);
		// The visibility that refreshFails reports for this list after a failed refresh must be
		// GONE.
		assertEquals(View.GONE, ProfileTestSupport.refreshFails(list));
	}
}
