// Stand-in for the EZ (videogo) SDK's bundled image loader: bytes loaded so far of the total.
package com.videogo.universalimageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {
	void onProgressUpdate(String imageUri, View view, int current, int total);
}
