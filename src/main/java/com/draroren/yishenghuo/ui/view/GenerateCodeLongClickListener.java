/*
 * Long-press handler for the code image that opens a one-item dialog; choosing the item hands off
 * to SaveImageDialogClickListener, which reaches the fragment through this listener.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.AlertDialog;
import android.view.View;

class GenerateCodeLongClickListener implements View.OnLongClickListener {
    final GenerateTwoDimensionalCodeDetailFragment fragment;

    GenerateCodeLongClickListener(GenerateTwoDimensionalCodeDetailFragment generateTwoDimensionalCodeDetailFragment) {
        fragment = generateTwoDimensionalCodeDetailFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.activity);
        dialog.setItems(new String[]{"保存图片"}, new SaveImageDialogClickListener(this));
        dialog.show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
