/*
 * Covers goods exchange against the backend: CreatLivingGoodsActivity publishes an item,
 * CommoditySubstitueActivity lists items and ReplacementLivingGoodsActivity shows one. The publish
 * form loads its three kinds before any check, refuses to submit without a kind, and on success
 * closes with a toast and writes a commodity_exchanges row. The list is read through its adapter
 * from position 1 onward, and a tapped row starts the detail with the item's image_id as id. The
 * last test makes loads fail, then recovers on resume.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods exchange: the list, publishing an item and its detail, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsExchangeJobTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void publishedItemIsListedAndItsDetailOpens() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		AppTestSupport.login();
		CreatLivingGoodsActivity publish = Robolectric.buildActivity(CreatLivingGoodsActivity.class).setup().get();
		CreatLivingGoodsFragment form = (CreatLivingGoodsFragment) publish.getSupportFragmentManager().findFragmentById(R.id.content);
		// Waits for the form to load its three kinds, which the kind dialog lists.
		AppTestSupport.waitFor(() -> form.goodsList.size() == 3);
		publish.findViewById(R.id.creat_living_goods_btn).performClick();
		// Submitting before a kind is chosen only shows a toast and keeps the form open.
		assertEquals("请选择物品种类", ShadowToast.getTextOfLatestToast());
		publish.findViewById(R.id.creat_living_goods_kind).performClick();
		ListView kinds = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// Picking position 1 sets the kind field, and the stored row later carries goods_code 2.
		kinds.performItemClick(null, 1, 1);
		assertEquals("家电", text(publish, R.id.creat_living_goods_kind));
		((EditText) publish.findViewById(R.id.creat_living_goods_title)).setText("九成新冰箱");
		((EditText) publish.findViewById(R.id.creat_living_goods_price)).setText("300");
		publish.findViewById(R.id.creat_living_goods_btn).performClick();
		AppTestSupport.waitFor(publish::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The row is looked up by title; its goods_code follows from the kind picked at position
		// 1.
		JSONObject item = backend.find("commodity_exchanges", "commodities_exchange_title", "九成新冰箱");
		assertEquals("2", item.getString("goods_code"));

		Activity list = Robolectric.buildActivity(CommoditySubstitueActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.commodity_substitue_list_view);
		// Waits until the list holds more than two entries, so position 1 holds an item.
		AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 2);
		// Position 1 is expected to be the new item, since the started detail must carry its
		// image_id as id.
		rows.performItemClick(null, 1, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(item.getString("image_id"), open.getStringExtra("id"));
		Activity detail = Robolectric.buildActivity(ReplacementLivingGoodsActivity.class, open).setup().get();
		AppTestSupport.waitFor(() -> "九成新冰箱".equals(text(detail, R.id.replacement_living_goods_title)));
		// The detail fills asynchronously; the status is checked only once the title shows.
		assertEquals("置换中", text(detail, R.id.replacement_living_goods_status));
	}

	@Test
	public void publishedPhotoShowsInTheList() throws Exception {
		AppTestSupport.login();
		CreatLivingGoodsActivity publish = Robolectric.buildActivity(CreatLivingGoodsActivity.class).setup().get();
		CreatLivingGoodsFragment form = (CreatLivingGoodsFragment) publish.getSupportFragmentManager().findFragmentById(R.id.content);
		AppTestSupport.waitFor(() -> form.goodsList.size() == 3);
		publish.findViewById(R.id.creat_living_goods_kind).performClick();
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
		((EditText) publish.findViewById(R.id.creat_living_goods_title)).setText("带照片的台灯");
		((EditText) publish.findViewById(R.id.creat_living_goods_price)).setText("20");
		// A real 48 by 32 JPEG is written so that a bitmap width of 48 in the list identifies this
		// photo.
		File photo = File.createTempFile("lamp", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(photo.getPath());
		publish.findViewById(R.id.creat_living_goods_photos).performClick();
		// The picker's Intent is answered with result code 2 and a dataList of paths, the form the
		// publish screen reads back.
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), 2, new Intent().putStringArrayListExtra("dataList", chosen));
		publish.findViewById(R.id.creat_living_goods_btn).performClick();
		AppTestSupport.waitFor(publish::isFinishing);

		Activity list = Robolectric.buildActivity(CommoditySubstitueActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.commodity_substitue_list_view);
		AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 2);
		View row = null;
		// Searches from position 1 by title, building each row view from the adapter, because the
		// new item's position is not fixed here.
		for (int i = 1; row == null && i < rows.getAdapter().getCount(); i++) {
			View view = rows.getAdapter().getView(i, null, rows);
			row = "带照片的台灯".equals(((TextView) view.findViewById(R.id.title_commodity_substitue)).getText().toString()) ? view : null;
		}
		ImageView image = row.findViewById(R.id.img_order_service);
		// The image loads asynchronously; a width of 48 shows the row holds the published photo's
		// bitmap.
		AppTestSupport.waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 48);
		assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void failedLoadsStopTheSpinnerAndALaterLoadShowsTheList() throws Exception {
		BackendStub backend = AppTestSupport.backend();
		System.setProperty("http.proxyPort", "1"); // the network is down
		ActivityController<CommoditySubstitueActivity> controller = Robolectric.buildActivity(CommoditySubstitueActivity.class).setup();
		View noData = controller.get().findViewById(R.id.commodity_substitue_list_layout_no_data);
		// With the proxy port broken the load fails and the empty-state view appears.
		AppTestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);
		backend.useAsProxy();
		// The list reloads on resume, so the same activity recovers without being rebuilt.
		controller.pause().resume();
		ListView rows = controller.get().findViewById(R.id.commodity_substitue_list_view);
		AppTestSupport.waitFor(() -> rows.getAdapter().getCount() > 2);
		// Once rows arrive, the empty-state view is hidden again.
		assertEquals(View.GONE, noData.getVisibility());
		assertEquals(View.GONE, ProfileTestSupport.refreshFails(rows));
	}
}
