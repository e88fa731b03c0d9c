/*
 * Base AsyncTask with a loading dialog that is built in the constructor, shown in onPreExecute
 * only when showDialog is set and the activity is not finishing, and dismissed in onPostExecute
 * whenever it is showing. Subclasses supply doInBackground, and a subclass that overrides
 * onPostExecute must call super or the dialog stays up.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;

/**
 * 后台任务: 执行时可显示加载框, 结束后关闭
 */
public abstract class ProgressTask extends AsyncTask<Object, Integer, Object> {

	protected Activity activity;
	protected LoadingDialog progressDialog;
	protected VolleyError error;
	protected boolean cancellable;
	protected boolean showDialog;

	public ProgressTask(Activity activity, String message, boolean cancellable, boolean showDialog) {
		this.activity = activity;
		this.cancellable = cancellable;
		this.showDialog = showDialog;
		progressDialog = new LoadingDialog(activity, message);
		progressDialog.setCancelable(cancellable);
	}

	@Override
	protected void onPreExecute() {
		// Skipping show on a finishing activity avoids attaching a dialog window to an activity
		// that is being torn down.
		if (showDialog && !activity.isFinishing()) {
			progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
