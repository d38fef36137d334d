/*
 * Narrows BackgroundTask so subclasses supply only the work and a success action; on any failure
 * the stack trace is printed and a network-error toast is shown instead of calling onSuccess.
 */
package com.beltedex.cocoband.chat;

import android.content.Context;

import com.beltedex.common.util.ToastUtil;
import com.beltedex.watchassistant.R;

public abstract class RequestTask extends BackgroundTask {

	protected RequestTask(Context context) {
		super(context);
	}

	@Override
	protected abstract void runInBackground();

	@Override
	protected void onDone(Exception exception) {
		if (exception != null) {
			exception.printStackTrace();
			ToastUtil.showToast(R.string.network_error);
		} else {
			onSuccess();
		}
	}

	protected abstract void onSuccess();
}
