/*
 * Handles the save choice from the long-press dialog: it turns on the code view's drawing cache,
 * takes the cached Bitmap and, when one is returned, hands it to a new SaveImageTask created on
 * the fragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class SaveImageDialogClickListener implements DialogInterface.OnClickListener {
    final GenerateCodeLongClickListener longClickListener;

    SaveImageDialogClickListener(GenerateCodeLongClickListener generateCodeLongClickListener) {
        longClickListener = generateCodeLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        longClickListener.fragment.codeView.setDrawingCacheEnabled(true);
        Bitmap bitmap = longClickListener.fragment.codeView.getDrawingCache();
        // getDrawingCache can return null, and in that case nothing is saved and no message is
        // shown.
        if (bitmap != null) {
            longClickListener.fragment.new SaveImageTask().execute(bitmap);
        }
    }
}
