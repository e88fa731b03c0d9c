/*
 * Multi-select album screen: a grid of every image path, plus a horizontal strip of thumbnails for
 * the images already chosen. The grid adapter is built over allPaths and selectedPaths,
 * AlbumLoadTask fills the album in the background, and AlbumCheckListener and
 * AlbumItemClickListener call back into this fragment when selections change. selectedPaths and
 * selectedImageViews are kept in step: a path is in one exactly when it is in the other, and
 * removeImage and addThumbnail update both.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.adapter.ImageSelectAdapter;
import com.draroren.yishenghuo.utils.ImageLoaderHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册: 网格中勾选图片, 已选图片显示在底部横条中, 最多7张
 */
@SuppressLint("ValidFragment")
public class AlbumFragment extends BaseFragment {

	// 相册中所有图片路径
	ArrayList<String> allPaths = new ArrayList<String>();
	// 已选图片路径
	ArrayList<String> selectedPaths = new ArrayList<String>();
	// 已选图片的缩略图
	Map<String, ImageView> selectedImageViews = new HashMap<String, ImageView>();
	LinearLayout chooseImageLayout;
	HorizontalScrollView horizontalScroll;
	TextView selectedCountText;
	View progressBar;
	Cursor cursor;
	int dataColumnIndex;
	ImageSelectAdapter adapter;

	public AlbumFragment() {
	}

	/**
	 * Sets the inherited activity field directly, since the base fragment's onActivityCreated code
	 * reads activity.
	 */
	public AlbumFragment(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.album_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("相册");
		showLeftBtn();
		View view = getView();
		GridView grid = (GridView) view.findViewById(R.id.album_grid);
		chooseImageLayout = (LinearLayout) view.findViewById(R.id.album_selected);
		horizontalScroll = (HorizontalScrollView) view.findViewById(R.id.album_scroll);
		selectedCountText = (TextView) view.findViewById(R.id.album_count);
		progressBar = view.findViewById(R.id.album_progress);
		view.findViewById(R.id.album_ok_btn).setOnClickListener(new CommitRepairClickListener(this));

		// Paths passed in by the caller are shown first; a missing extra means nothing is
		// preselected.
		ArrayList<String> chosen = activity.getIntent().getStringArrayListExtra("dataList");
		if (chosen != null) {
			for (String path : chosen) {
				addThumbnail(path);
			}
		}
		// Built after the preselected paths are added, so selectedPaths already holds them when
		// the adapter first draws the grid.
		adapter = new ImageSelectAdapter(activity, allPaths, selectedPaths);
		adapter.setListener(new AlbumCheckListener(this));
		grid.setAdapter(adapter);
		// The album is loaded last, after the adapter and listener are set, so the load task can
		// fill allPaths behind an adapter that is already attached.
		new AlbumLoadTask(this).execute();
	}

	/** 已选图片(打开时传入的)放入横条, 点击即取消选择 */
	private void addThumbnail(String path) {
		// Skips a path already in the strip, so duplicates in the incoming list add one thumbnail
		// and count once.
		if (selectedImageViews.containsKey(path)) {
			return;
		}
		ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.choose_imageview,
				chooseImageLayout, false);
		chooseImageLayout.addView(imageView);
		selectedImageViews.put(path, imageView);
		selectedPaths.add(path);
		// The image is loaded at 100 by 100 with add_img_press as a placeholder; if loading fails,
		// a toast shows the message but the thumbnail stays selected and clickable.
		try {
			ImageLoaderHelper.getInstance(activity).displayImage(imageView, path, R.drawable.add_img_press, 100, 100);
		} catch (IOException e) {
			showToast(e.getMessage(), activity);
		}
		// Clicking the thumbnail passes this path to AlbumItemClickListener, which works with
		// removeImage.
		imageView.setOnClickListener(new AlbumItemClickListener(this, path));
		updateCount();
	}

	private void updateCount() {
		selectedCountText.setText("已经添加了" + selectedPaths.size() + "张照片");
	}

	/**
	 * 取消选择: 已选中时移除缩略图并返回true
	 */
	boolean removeImage(String path) {
		// Looking up the map also removes the entry, so a path that is not selected returns false
		// and changes nothing; the caller can use the boolean to tell a removal from a no-op.
		ImageView imageView = selectedImageViews.remove(path);
		if (imageView == null) {
			return false;
		}
		chooseImageLayout.removeView(imageView);
		selectedPaths.remove(path);
		updateCount();
		return true;
	}

}
