/*
 * Walks the repair form from validation through submission to the history list, and checks the
 * message shown when no repair types exist. The form checks run in order: description text, then
 * picture, then type. Pictures arrive as the AlbumActivity result in dataList. The second test
 * empties the backend's shared repair_types array in place, so its finally block restores the
 * entries for later tests.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import backend.BackendStub;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MineRepairsContentEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Submit a repair with its type, text and an album picture; it is then in the repair history. */
@RunWith(RobolectricTestRunner.class)
public class RepairJobTest {

	@Test
	public void repairIsCheckedSubmittedWithItsPictureAndListed() throws Exception {
		AppTestSupport.login();
		BackendStub backend = AppTestSupport.backend();
		CommitRepairActivity activity = Robolectric.buildActivity(CommitRepairActivity.class).setup().get();
		GridView types = (GridView) activity.findViewById(R.id.commit_repair_type_list);
		// The types load asynchronously; the form is checked only once all three are there.
		AppTestSupport.waitFor(() -> types.getAdapter().getCount() == 3);
		activity.findViewById(R.id.mine_repairs_content_btn).performClick();
		assertEquals("请填写您需要的服务或者遇到的情况", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.mine_repairs_content_services_and_circumstances)).setText("楼道门关不上");
		activity.findViewById(R.id.mine_repairs_content_btn).performClick();
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.add_picture).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 of the picture dialog starts AlbumActivity for a result. The low 16 bits hold
		// request code 2014, and the high bits are left to the support library.
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
		assertEquals(2014, album.requestCode & 0xffff);
		// A four-byte temp file is enough here. The album result comes back with result code 2 and
		// the path in dataList.
		File picture = File.createTempFile("door", ".jpg");
		Files.write(picture.toPath(), new byte[] { 1, 2, 3, 4 });
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add(picture.getPath());
		shadowOf(activity).receiveResult(album.intent, 2, new Intent().putStringArrayListExtra("dataList", chosen));
		// With one picture chosen, the grid holds 2 cells.
		assertEquals(2, ((GridView) activity.findViewById(R.id.myGrid)).getAdapter().getCount());

		// Position 1 selects the type with repair_type_id 2, and the stored repair has that id and
		// one picture.
		types.performItemClick(null, 1, 1);
		activity.findViewById(R.id.mine_repairs_content_btn).performClick();
		AppTestSupport.waitFor(activity::isFinishing);
		assertEquals(RepairSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		List<JSONObject> repairs = backend.findAll("repairs", "repair_summary", "楼道门关不上");
		assertEquals("2", repairs.get(0).getString("repair_type_id"));
		assertEquals(1, repairs.get(0).getJSONArray("pictures").length());

		MineRepairsActivity history = Robolectric.buildActivity(MineRepairsActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.mine_repairs_list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		// The history names the repair by its type, 门窗维修, and clicking it opens detail with the
		// stored repair_id as id.
		assertEquals("门窗维修", ((MineRepairsContentEntity) list.getAdapter().getItem(0)).getName());
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(history).getNextStartedActivity();
		assertEquals(repairs.get(0).getString("repair_id"), detail.getStringExtra("id"));
	}

	@Test
	public void withoutRepairTypesTheFormSaysSo() throws Exception {
		// Empties the live repair_types array the backend serves and keeps its JSON so the finally
		// block can refill the same object.
		org.json.JSONArray types = AppTestSupport.backend().table("repair_types");
		String kept = types.toString();
		while (types.length() > 0) {
			types.remove(0);
		}
		try {
			CommitRepairActivity activity = Robolectric.buildActivity(CommitRepairActivity.class).setup().get();
			// Waits until NetworkRequestHelper logs a line starting with result, meaning the empty
			// type list has arrived.
			AppTestSupport.waitFor(() -> ShadowLog.getLogsForTag("NetworkRequestHelper").stream().anyMatch(l -> l.msg.startsWith("result")));
			((EditText) activity.findViewById(R.id.mine_repairs_content_services_and_circumstances)).setText("水管漏水");
			activity.findViewById(R.id.add_picture).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			ArrayList<String> chosen = new ArrayList<String>();
			chosen.add(File.createTempFile("pipe", ".jpg").getPath());
			shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 2,
					new Intent().putStringArrayListExtra("dataList", chosen));
			// Text and picture are present, so submit fails only on the missing types.
			activity.findViewById(R.id.mine_repairs_content_btn).performClick();
			assertEquals("暂无报修类型，不可报修", ShadowToast.getTextOfLatestToast());
		} finally {
			org.json.JSONArray back = new org.json.JSONArray(kept);
			for (int i = 0; i < back.length(); i++) {
				types.put(back.get(i));
			}
		}
	}
}
