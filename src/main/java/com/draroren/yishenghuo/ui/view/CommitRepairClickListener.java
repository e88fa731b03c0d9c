/*
 * Returns the album fragment's selected image paths to the caller under the key dataList with
 * result code 2, then closes the picker. The caller reads the list back from the result bundle.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CommitRepairClickListener implements View.OnClickListener {
    final AlbumFragment fragment;

    CommitRepairClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, CommitRepairActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", fragment.selectedPaths);
        intent.putExtras(bundle);
        fragment.activity.setResult(2, intent);
        fragment.activity.finish();
    }
}
