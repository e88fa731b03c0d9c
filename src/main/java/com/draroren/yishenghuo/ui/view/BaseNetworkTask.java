/*
 * Base for background network tasks that show a loading dialog while they run. onPreExecute
 * cancels the task with a toast when no network is connected. Otherwise it builds the dialog and
 * shows it only when showDialog is set. When the task is cancelable, cancelling the dialog cancels
 * the task through CancelTaskListener. onPostExecute and onCancelled dismiss the dialog, so
 * subclasses that override them need to call super to close it.
 */
package com.draroren.yishenghuo.ui.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.ui.widget.LoadingDialog;
import com.draroren.yishenghuo.utils.LogUtils;

public abstract class BaseNetworkTask extends AsyncTask<Void, Integer, Object> {
    private String logTag = LogUtils.makeTag(BaseNetworkTask.class);
    protected LoadingDialog progressDialog;
    protected Activity activity;
    protected String message;
    protected VolleyError error = null;
    protected boolean cancelable = true;
    protected boolean started = false;
    protected boolean showDialog = false;

    public BaseNetworkTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
        this.activity = activity;
        this.message = message;
        this.cancelable = cancelable;
        this.showDialog = showDialog;
    }

    @Override
    protected void onPreExecute() {
        if (activity != null) {
            if (!isNetworkAvailable(activity)) {
                Toast.makeText(activity, "网络异常，请检查网络连接！", Toast.LENGTH_LONG).show();
                // Cancelling before the background work starts means doInBackground is skipped and
                // onCancelled runs instead of onPostExecute. On this path progressDialog is never
                // created.
                this.cancel(true);
            } else {
                progressDialog = new LoadingDialog(activity, message);
                progressDialog.setCancelable(cancelable);
                if (cancelable) {
                    progressDialog.setOnCancelListener(new CancelTaskListener(this));
                }
                if (showDialog) {
                    synchronized (progressDialog) {
                        progressDialog.show();
                    }
                }
            }

        }
    }

    @Override
    protected void onPostExecute(Object finalResult) {
        try {
            // When the activity is finishing, the dialog is dismissed without logging. Otherwise
            // the result is logged and the dialog is closed only if it is still showing. Any
            // exception here is printed and not rethrown.
            if (activity.isFinishing()) {
                progressDialog.dismiss();
                return;
            } else
                LogUtils.debug(logTag, "onPostExecute  => " + finalResult);
            synchronized (progressDialog) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onCancelled() {
        LogUtils.debug("BaseTask", "cancel");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        this.cancel(true);
    }

    private boolean isNetworkAvailable(Context context) {
        boolean result;
        if (context == null) {
            result = false;
        } else {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A null context, or no active network, counts as unavailable. Otherwise the answer is
            // whether the active network is connected.
            result = info == null ? false : info.isConnected();
        }
        return result;
    }
}
