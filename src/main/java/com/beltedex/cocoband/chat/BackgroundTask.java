/*
 * Wraps AsyncTask so subclasses write only the work and the result handler: a progress dialog is
 * shown before the work and closed after it, and the error field carries the outcome from the
 * worker thread to the UI thread.
 */
package com.beltedex.cocoband.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.beltedex.common.util.ToastUtil;

/**
 * An exception from runInBackground is kept and handed to onDone on the UI thread. onDone always
 * runs, with null on success.
 */
public abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {
	protected Context context;
	ProgressDialog progressDialog;
	Exception error;
	boolean showProgress = true;

	protected BackgroundTask(Context context) {
		this.context = context;
	}

	protected abstract void runInBackground();

	protected abstract void onDone(Exception exception);

	@Override
	protected Void doInBackground(Void... params) {
		try {
			runInBackground();
		} catch (Exception e) {
			error = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		// progressDialog is set only in onPreExecute when showProgress holds, so the same flag
		// guards this access.
		if (showProgress && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		onDone(error);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgress) {
			// The cast requires context to be an Activity whenever showProgress is true.
			progressDialog = ToastUtil.showProgressDialog((Activity)context);
		}
	}
}
