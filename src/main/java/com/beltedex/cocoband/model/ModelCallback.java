/*
 * Delivers a model result to onResult. When the subclass requires the main thread, which is the
 * default, the call is moved there through BandManager's main handler.
 */
package com.beltedex.cocoband.model;

import com.beltedex.cocoband.util.BandManager;
import com.beltedex.cocoband.util.DebugLog;
import com.beltedex.common.util.ToastUtil;

public abstract class ModelCallback<T> {

    public void notifyResult(final T result) {
        if (isMainThreadRequired() && !ToastUtil.isMainThread()) {
            // 该回调接口必须处于主线程，在此做统一处理。
            if (!BandManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onResult(result);
                }
            })) {
                // If the post is rejected, the failure is only logged and onResult never runs for
                // this result.
                DebugLog.logObjectWithClass(this, "Handler Post runnable in IMCOCallback failed!");
            }
        } else {
            onResult(result);
        }
    }

    protected boolean isMainThreadRequired() {
        return true;
    }

    protected abstract void onResult(T result);
}
