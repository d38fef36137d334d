/*
 * Receives telephony call state changes and only writes debug log lines: every change logs one
 * entry, and the ringing state logs a second one, while other states do nothing more.
 */
package com.beltedex.cocoband.biz;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallStateListener extends PhoneStateListener {

    private Context context;

    public CallStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        Log.d("InCallListener", "call state Ringing");

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                Log.d("InCallListener", "call state Ringing");
                break;
        }
    }
}
