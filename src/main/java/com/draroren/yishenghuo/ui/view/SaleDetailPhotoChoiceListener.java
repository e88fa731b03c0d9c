/*
 * Photo-source chooser for UpdateSaleDetailFragment: choice 0 opens AlbumActivity, choice 1 opens
 * TakePhotoActivity, and any other index does nothing. The fragment starts each activity itself,
 * so the result returns to it.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class SaleDetailPhotoChoiceListener implements DialogInterface.OnClickListener {

    final UpdateSaleDetailFragment fragment;

    SaleDetailPhotoChoiceListener(UpdateSaleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent(fragment.activity, AlbumActivity.class);
                // Both routes pass the already chosen paths as "dataList" and share request code
                // 2014, so the fragment handles either result in one place.
                intent.putExtra("dataList", fragment.buildPathList(fragment.photoPaths));
                fragment.startActivityForResult(intent, 2014);
                break;
            case 1:
                Intent cameraIntent = new Intent(fragment.activity, TakePhotoActivity.class);
                cameraIntent.putStringArrayListExtra("dataList", fragment.buildPathList(fragment.photoPaths));
                fragment.startActivityForResult(cameraIntent, 2014);
                break;
        }
    }
}
