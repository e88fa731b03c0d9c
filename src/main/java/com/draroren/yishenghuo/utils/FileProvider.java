package com.draroren.yishenghuo.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Image files for the camera and the cropper (not androidx FileProvider). */
public class FileProvider {

	public static File createTimestampedImageFile() throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create " + dir);
		}
		File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
		file.createNewFile();
		return file;
	}

	public static File createTempImageFile(Activity activity) throws IOException {
		File dir = activity.getExternalCacheDir();
		if (dir == null) {
			throw new IOException("No external storage");
		}
		return File.createTempFile("crop_", ".jpg", dir);
	}

	/** file: Uris give their path; content: Uris the MediaStore DATA column (null if none). */
	public static File getFileFromUri(Activity activity, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			String path = cursor.moveToFirst() ? cursor.getString(0) : null;
			return path == null ? null : new File(path);
		} finally {
			cursor.close();
		}
	}
}
