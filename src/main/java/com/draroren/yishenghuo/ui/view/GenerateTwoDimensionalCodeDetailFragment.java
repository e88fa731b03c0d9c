/*
 * Shows a visitor pass: the visitor name and time as text, the pass code as text, and the same
 * code drawn as a black-and-white QR bitmap by encode. onActivityCreated fills the views from the
 * constructor's values and hands a long-press listener to the picture. SaveImageTask writes a
 * bitmap as PNG on a background thread and reports the outcome in a toast, reading the activity
 * and code from the outer fragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.draroren.yishenghuo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 访客通行证: the pass code as a QR code, with the visitor and the time. A long press saves the
 * picture.
 */
@SuppressLint("ValidFragment")
public class GenerateTwoDimensionalCodeDetailFragment extends BaseFragment {
	View codeView;
	private String code;
	private String visitorName;
	private String visitTime;

	public GenerateTwoDimensionalCodeDetailFragment() {
		super();
	}

	/**
	 * The no-argument constructor leaves code, visitor and time null; only this one fills what
	 * onActivityCreated shows and encodes.
	 */
	public GenerateTwoDimensionalCodeDetailFragment(Activity activity, String code, String visitorName, String visitTime) {
		super();
		this.activity = activity;
		this.code = code;
		this.visitorName = visitorName;
		this.visitTime = visitTime;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.generate_code_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle("访客通行证");
		showLeftBtn();
		View v = getView();
		((TextView) v.findViewById(R.id.code_visitor)).setText(visitorName + "  " + visitTime);
		((TextView) v.findViewById(R.id.code_text)).setText(code);
		// The picture is 480 by 480 pixels; when encoding fails, encode returns null and that is
		// what the view receives.
		codeView = v.findViewById(R.id.code_img);
		((ImageView) codeView).setImageBitmap(encode(code, 480));
		codeView.setOnLongClickListener(new GenerateCodeLongClickListener(this));
	}

	static Bitmap encode(String text, int size) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			// One int per pixel in row-major order: with size 480, point (x 3, y 2) lands at index
			// 2*480+3 = 963.
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			return null;
		}
	}

	/** Saves the pass picture to the pictures folder and says where. */
	class SaveImageTask extends AsyncTask<Bitmap, Void, File> {

		@Override
		protected File doInBackground(Bitmap... bitmaps) {
			// The folder is the app's own pictures folder; the file name carries the pass code, so
			// saving the same pass again overwrites the same file.
			File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			File file = new File(dir, "visitor_" + code + ".png");
			try {
				dir.mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				return file;
			} catch (IOException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(File file) {
			// A null file stands for an IOException in doInBackground and shows the failure toast
			// instead of a path.
			showToast(file == null ? "保存失败" : "图片已保存到" + file.getAbsolutePath(), activity);
		}
	}
}
