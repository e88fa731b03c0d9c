/*
 * Loads the file paths of external-storage images off the main thread and hands them to the album
 * grid. onPreExecute shows the progress bar. doInBackground queries the media store into a list
 * and also stores the cursor and column index on the fragment. onPostExecute replaces the
 * fragment's path list and notifies its adapter.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class AlbumLoadTask extends AsyncTask<Void, Void, ArrayList<String>> {
    final AlbumFragment fragment;

    AlbumLoadTask(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> allPhotos = new ArrayList<String>();

        final String[] projection = {MediaStore.Images.Media.DATA};
        fragment.cursor = fragment.activity.managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (fragment.cursor != null) {
            fragment.dataColumnIndex = fragment.cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // newest images first
            while (fragment.cursor.moveToNext()) {
                // Inserting each row at index 0 reverses the cursor order: rows A, B, C end up as
                // the list C, B, A.
                allPhotos.add(0, fragment.cursor.getString(fragment.dataColumnIndex));
            }
        }

        return allPhotos;
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        showImages(result);
    }

    protected void showImages(ArrayList<String> data) {
        // Results are dropped while the activity is null or finishing, and the progress bar is
        // left as it is. An empty list still shows a toast and then clears the grid.
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            if (data.size() == 0) {
                Toast.makeText(fragment.activity, "相册中没有照片", Toast.LENGTH_LONG)
                        .show();
            }

            fragment.progressBar.setVisibility(View.GONE);
            fragment.allPaths.clear();
            fragment.allPaths.addAll(data);

            fragment.adapter.notifyDataSetChanged();
        }
    }
}
