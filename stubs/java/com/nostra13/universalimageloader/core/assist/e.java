// Stand-in for the app's Universal Image Loader build (obfuscated name core.assist.e): the loading
// progress listener, called on the main looper with the bytes read so far and the total (-1 if unknown).
package com.nostra13.universalimageloader.core.assist;

import android.view.View;

public interface e {
	void a(String imageUri, View view, int current, int total);
}
