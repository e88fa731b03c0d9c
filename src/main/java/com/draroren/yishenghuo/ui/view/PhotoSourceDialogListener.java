/*
 * Handles the choice in a photo source dialog. Item 0 opens the fragment's image picker. Item 1
 * creates a timestamped file and launches the camera to write into it. Both use request code 17,
 * so the fragment's result handling must tell them apart by the data it gets back. Any other index
 * does nothing.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.FileProvider;

import java.io.IOException;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;
    final Activity activity;

    PhotoSourceDialogListener(BaseFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (which) {

            case 0:
                Intent pickIntent = fragment.createPickImageIntent();
                fragment.startActivityForResult(pickIntent, 17);
                break;
            case 1:
                try {
                    // The file is stored on the fragment so its result handling can find the
                    // camera output. If the file cannot be created, the camera is not started and
                    // a toast says so.
                    fragment.imageFile = FileProvider.createTimestampedImageFile();
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // this model gets no output extra
                    if ("SM-N9008".equals(Build.MODEL)) {

                    } else {
                        // On one device model no output extra is set, so the camera hands back its
                        // result in the returned intent instead of writing to imageFile.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(fragment.imageFile));
                    }
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    fragment.startActivityForResult(intent, 17);
                } catch (IOException e) {
                    e.printStackTrace();
                    fragment.showToast(fragment.getString(R.string.can_not_start_camera),
                            activity);
                }
                break;
            default:
                break;
        }
    }
}
