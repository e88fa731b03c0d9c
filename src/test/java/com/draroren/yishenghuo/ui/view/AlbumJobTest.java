/*
 * Checks the album picker and the camera screen as they are started for a result, each with a
 * dataList extra of already chosen paths. The album test puts nine images into the media store,
 * then drives the grid toggles and the strip of selected thumbnails. The photo test answers the
 * camera intent by hand and reads back the extended list. Both screens must finish with result
 * code 2 and the updated dataList.
 */
package com.draroren.yishenghuo.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.draroren.yishenghuo.AppTestSupport;
import com.draroren.yishenghuo.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Album multi-picker and take photo, started as the photo-choice dialogs start them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobTest {

	/** A photo in the device's media store; returns its path. */
	private static String image(String name) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Only a name and MIME type are given; querying the inserted row's DATA column returns the
		// path the media store assigned.
		Cursor cursor = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			cursor.moveToFirst();
			return cursor.getString(0);
		} finally {
			cursor.close();
		}
	}

	private static ToggleButton toggle(GridView grid, int position) {
		// A new row view is built for the position on each call, so its toggle shows the adapter's
		// current selection, not a kept view.
		return (ToggleButton) grid.getAdapter().getView(position, null, grid).findViewById(R.id.toggle_button);
	}

	@Test
	public void albumListsNewestFirstKeepsAtMostSevenAndThumbnailsDeselect() throws Exception {
		String[] paths = new String[9];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = image("p" + i + ".jpg");
		}
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add("/sdcard/old.jpg");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
		intent.putExtra("dataList", chosen);
		Activity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
		GridView grid = (GridView) album.findViewById(R.id.album_grid);
		TextView count = (TextView) album.findViewById(R.id.album_count);
		LinearLayout strip = (LinearLayout) album.findViewById(R.id.album_selected);
		// All nine inserted images must be listed; item 0 being paths[8], the last one inserted,
		// shows newest first.
		AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 9);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(paths[8], adapter.getItem(0));
		// The one preselected path already counts, so the counter starts at 1 and six toggles
		// reach the limit of 7.
		assertEquals("已经添加了1张照片", count.getText().toString());

		for (int i = 0; i < 6; i++) {
			toggle(grid, i).performClick();
		}
		assertEquals("已经添加了7张照片", count.getText().toString());
		// Grid item 6 would be the eighth photo, so it must come back unchecked with the limit
		// toast and no new thumbnail.
		ToggleButton eighth = toggle(grid, 6);
		eighth.performClick();
		assertFalse(eighth.isChecked());
		assertEquals("只能选择7张图片", ShadowToast.getTextOfLatestToast());
		assertEquals(7, strip.getChildCount());
		assertTrue(toggle(grid, 0).isChecked());

		// Each click on the first strip thumbnail removes that photo. Two clicks bring 7 down to
		// 5, and grid item 0 ends unchecked, so the second click removed it.
		strip.getChildAt(0).performClick();
		strip.getChildAt(0).performClick();
		assertEquals("已经添加了5张照片", count.getText().toString());
		assertFalse(toggle(grid, 0).isChecked());
		album.findViewById(R.id.album_ok_btn).performClick();
		assertTrue(album.isFinishing());
		// Result code 2 carries the five remaining paths in dataList.
		assertEquals(2, shadowOf(album).getResultCode());
		assertEquals(5, shadowOf(album).getResultIntent().getStringArrayListExtra("dataList").size());
	}

	@Test
	public void takePhotoAppendsTheShotToDataListWithResult2() throws Exception {
		ArrayList<String> chosen = new ArrayList<String>();
		chosen.add("/sdcard/a.jpg");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity.class);
		intent.putStringArrayListExtra("dataList", chosen);
		TakePhotoActivity take = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();
		// Setup starts the camera at once; the file the shot goes to is read from EXTRA_OUTPUT.
		Intent camera = shadowOf(take).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera answers RESULT_OK with no data, so the screen must take the path from the
		// output URI it chose and append it after the passed paths.
		shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(take.isFinishing());
		assertEquals(2, shadowOf(take).getResultCode());
		ArrayList<String> result = shadowOf(take).getResultIntent().getStringArrayListExtra("dataList");
		assertEquals("/sdcard/a.jpg", result.get(0));
		assertEquals(output.getPath(), result.get(1));
	}
}
