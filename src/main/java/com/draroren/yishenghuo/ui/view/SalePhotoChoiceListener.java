/*
 * Handles the photo-source dialog on the house-sale form: the first choice opens the album picker
 * and the second opens the camera screen. Each one passes the photo paths chosen so far under
 * "dataList" and waits for a result.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class SalePhotoChoiceListener implements DialogInterface.OnClickListener {
    final ReleasedHouseSaleFragment fragment;

    SalePhotoChoiceListener(ReleasedHouseSaleFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only positions 0 and 1 act; any other position does nothing. Both paths use request code
        // 2014, so the fragment's result handling receives them under the same code.
        switch (which) {
            case 0:
                Intent intent = new Intent(fragment.activity, AlbumActivity.class);
                intent.putExtra("dataList", fragment.photoPathsOf(fragment.photoPaths));
                fragment.startActivityForResult(intent, 2014);
                break;
            case 1:
                Intent cameraIntent = new Intent(fragment.activity, TakePhotoActivity.class);
                cameraIntent.putStringArrayListExtra("dataList", fragment.photoPathsOf(fragment.photoPaths));
                fragment.startActivityForResult(cameraIntent, 2014);
                break;
        }
    }
}
