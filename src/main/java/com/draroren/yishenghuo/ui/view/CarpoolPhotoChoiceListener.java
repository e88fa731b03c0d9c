/*
 * Handles the pick from the photo-source dialog on the carpool form: index 0 opens AlbumActivity,
 * index 1 opens TakePhotoActivity, and any other index does nothing.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class CarpoolPhotoChoiceListener implements DialogInterface.OnClickListener {
    final CreateCarpoolingFragment fragment;

    CarpoolPhotoChoiceListener(CreateCarpoolingFragment createCarpoolingFragment) {
        fragment = createCarpoolingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = null;
        switch (which) {
            case 0: //从图库获取
                intent = new Intent(fragment.activity, AlbumActivity.class);
                // Both branches pass the paths of the photos already in fragment.photoList under
                // "dataList", so either picker screen receives the current selection.
                intent.putExtra("dataList", fragment.getPhotoPaths(fragment.photoList));
                // Both screens answer under the same request code 2014, so the returned result
                // cannot tell album from camera by request code alone.
                fragment.startActivityForResult(intent, 2014);
                break;
            case 1: //拍照
                intent = new Intent(fragment.activity, TakePhotoActivity.class);
                intent.putStringArrayListExtra("dataList", fragment.getPhotoPaths(fragment.photoList));
                fragment.startActivityForResult(intent, 2014);
                break;
            default:
                break;
        }
    }
}
