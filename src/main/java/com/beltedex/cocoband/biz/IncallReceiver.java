/*
 * Sends phone call state to the band while call reminders are on. A ringing call with a known
 * number sends the contact name, or the number when no name is found. Answering or ending a call
 * that rang stops the band's call reminder. On each broadcast it registers itself with BandService
 * as the call notifier, so BandService can resend the stored caller name on result 13. It casts
 * the receive context to BandService, so it works only when registered by that service.
 */
package com.beltedex.cocoband.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.beltedex.cocoband.util.AppConstants;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.yc.peddemo.config.MessageTypes;

public class IncallReceiver extends BroadcastReceiver implements BandService.CallNotifier{

    /**
     * Static, so the ringing state holds across receiver instances. It is set on ringing and
     * cleared on off-hook or idle, and stopCallRemind is sent only when a ring was seen first.
     */
    private static boolean callActive = false;
    private String incomingNumber = null;
    private String callerDisplayName =  null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((boolean) PrefsUtil.get("call_remind", false)) {
            ((BandService)context).setCallNotifier(this);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String current_name = SpUtil.get("current_device_ble_name", "MH08");
            switch (telephonyManager.getCallState()) {

            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (callActive) {
                    BandManager.getDeviceManager().stopCallRemind();
                }
                callActive = false;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                callActive = true;
                incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // A broadcast without a number sends nothing, though callActive is still set.
                if (incomingNumber != null) {
                    callerDisplayName = BandManager.findContactName(context, incomingNumber, true);
                    // Bands that accept push content, or whose name contains the TW model prefix,
                    // get push content. Others get a call-type message. The contact name is used
                    // unless empty, else the number.
                    if ((boolean) PrefsUtil.get("is_suppoert_push_content", false) || current_name.contains(AppConstants.modelTw)) {
                        BandManager.getDeviceManager().sendPushContent(callerDisplayName.isEmpty() ? incomingNumber : callerDisplayName,MessageTypes.CALL_TYPE);
                    } else {
                        BandManager.getDeviceManager().sendMessage(callerDisplayName.isEmpty() ? incomingNumber : callerDisplayName, MessageTypes.CALL_TYPE);
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (callActive) {
                    BandManager.getDeviceManager().stopCallRemind();
                }
                callActive = false;
                break;
            default:
                break;
            }
        }
    }

    /**
     * Sends the name from this instance's latest ring that carried a number, or null if none has
     * been seen.
     */
    @Override
    public void onCallNotify() {
        BandManager.getDeviceManager().sendCallerName(callerDisplayName);
    }
}
