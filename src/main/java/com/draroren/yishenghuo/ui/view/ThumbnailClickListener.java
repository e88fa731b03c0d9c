/*
 * Handles a tap on a thumbnail in the selection strip. It unchecks the image's grid toggle and
 * then removes the path through the fragment's removeImage, so the grid and the strip show the
 * same selection again.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;
import android.widget.ToggleButton;

class ThumbnailClickListener implements View.OnClickListener {
    final AlbumCheckListener parent;
    final ToggleButton button;
    final String path;

    ThumbnailClickListener(AlbumCheckListener parent, ToggleButton button, String path) {
        this.parent = parent;
        this.button = button;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        button.setChecked(false);
        parent.fragment.removeImage(path);
    }
}
