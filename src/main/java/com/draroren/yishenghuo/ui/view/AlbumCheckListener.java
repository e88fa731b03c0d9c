/*
 * Keeps the album picker's selection in step when a grid toggle changes. It updates three things
 * together: the fragment's selectedPaths list, its selectedImageViews map from path to thumbnail,
 * and the thumbnail strip. A check inflates a thumbnail into the strip, records it in both
 * collections, loads the image into it and gives it a click listener that undoes the selection. An
 * uncheck goes through the fragment's removeImage. The selection is capped at seven paths.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.ui.widget.adapter.ImageSelectAdapter;
import com.draroren.yishenghuo.utils.ImageLoaderHelper;

import java.io.IOException;

class AlbumCheckListener
        implements ImageSelectAdapter.OnItemCheckedListener {
    final AlbumFragment fragment;

    AlbumCheckListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChecked(ToggleButton buttonView, int position,
                              final String path, boolean isChecked) {
        // Once seven paths are chosen, every toggle is forced back off. removeImage is tried
        // first, so unchecking an already chosen image still removes it. The limit toast shows
        // only when removeImage returns false, such as when an eighth new image is tapped.
        if (fragment.selectedPaths.size() >= 7) {
            buttonView.setChecked(false);
            if (!fragment.removeImage(path))
                Toast.makeText(fragment.activity, "只能选择7张图片",
                        Toast.LENGTH_SHORT).show();
        } else {
            if (isChecked) {
                // Checking the map stops a repeated check of the same path from adding a second
                // thumbnail or a duplicate list entry.
                if (!fragment.selectedImageViews.containsKey(path)) {
                    ImageView imageview = (ImageView) LayoutInflater.from(
                            fragment.activity).inflate(R.layout.choose_imageview,
                            fragment.chooseImageLayout, false);
                    fragment.chooseImageLayout.addView(imageview);

                    // The scroll waits 100 ms so the strip has measured the new child before
                    // ScrollToEndRunnable reads its width.
                    imageview.postDelayed(new ScrollToEndRunnable(this), 100);
                    fragment.selectedImageViews.put(path, imageview);
                    fragment.selectedPaths.add(path);

                    try {
                        ImageLoaderHelper
                                .getInstance(fragment.activity)
                                .displayImage(imageview, path, R.drawable.add_img_press,
                                        100, 100);
                    } catch (IOException e) {
                        fragment.showToast(e.getMessage(), fragment.activity);
                    }

                    imageview
                            .setOnClickListener(new ThumbnailClickListener(this, buttonView,
                                    path));
                    // The count is read after the add, so choosing a third image shows 3.
                    fragment.selectedCountText.setText("已经添加了"
                            + fragment.selectedPaths.size() + "张照片");

                }
            } else {
                fragment.removeImage(path);
            }
        }
    }
}
