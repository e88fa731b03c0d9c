/*
 * Removes one path from the album fragment's selection on click, then notifies the grid adapter so
 * the item's checked state is redrawn.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

class AlbumItemClickListener implements View.OnClickListener {
    final AlbumFragment fragment;
    final String path;

    AlbumItemClickListener(AlbumFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        fragment.removeImage(path);
        fragment.adapter.notifyDataSetChanged();
    }
}
