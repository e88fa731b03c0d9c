/*
 * Keeps ImageDetailFragment's currentIndex and its "n/total" label in step with the ViewFlow page,
 * then notifies the selected image entity; with an empty list it shows "1/0".
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

import com.draroren.yishenghuo.ui.widget.ViewFlow;

/**
 * 图片页发生改变
 */
class ImageDetailPageChangeListener implements ViewFlow.OnPageSelectedListener {
    final ImageDetailFragment fragment;

    ImageDetailPageChangeListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(View view, int position) {
        if (fragment.imageEntities.size() > 0) {
            // The modulo folds a position past the end of the list back into range: position 7
            // with 3 images gives index 1, shown as "2/3".
            fragment.currentIndex = position % fragment.imageEntities.size();
        } else {
            fragment.currentIndex = 0;
        }
        fragment.indexView.setText((fragment.currentIndex + 1) + "/" + fragment.imageEntities.size());
        if (fragment.imageEntities.size() > 0) {
            fragment.imageEntities.get(fragment.currentIndex).onSelected();
        }
    }
}
