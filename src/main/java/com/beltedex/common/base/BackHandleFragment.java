/*
 * Fragment base that, when its activity implements BackHandleHost, keeps that activity as its host
 * in onCreate and registers itself with it on every onStart.
 */
package com.beltedex.common.base;

import android.os.Bundle;

/**
 * Fragment that registers itself with a hosting {@link BackHandleHost} when started.
 */
public abstract class BackHandleFragment extends BaseFragment {

    protected BackHandleHost backHandleHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackHandleHost) {
            backHandleHost = (BackHandleHost) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host stays null when the activity does not implement the interface, so registration
        // is skipped rather than failing.
        if (null != backHandleHost) {
            backHandleHost.registerFragment(this);
        }
    }

    public abstract boolean handleBackPressed();
}
