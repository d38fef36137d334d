/*
 * Turns each incoming SMS into a band notification. It reads the PDUs from the broadcast and
 * resolves the sender to a contact name. It then sends either the name with the message text or
 * the bare number, depending on what the connected band supports. The last resolved name is kept
 * so BandService can resend it later through onSmsNotify.
 */
package com.beltedex.cocoband.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.beltedex.cocoband.util.AppConstants;
import com.beltedex.cocoband.util.BandManager;
import com.beltedex.common.util.PrefsUtil;
import com.beltedex.common.util.SpUtil;
import com.yc.peddemo.config.MessageTypes;

/**
 * Forwards each incoming SMS to the band, only while SMS reminders are on and a band is connected.
 * It also registers itself as BandService's SMS notifier.
 */
public class SmsReceiver extends BroadcastReceiver implements BandService.ExitListener {

    private String senderAddress;
    private String lastSenderName;

    public SmsReceiver() {
    }

    @Override
    public void onSmsNotify() {
        BandManager.getDeviceManager().sendCallerName(lastSenderName);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isSmsRemind = SpUtil.get("sms_remind", false);
        //是否连接手环
        boolean sConnectionState = BandManager.isBleConnected();

        // Inside this branch the context is cast to BandService, so the receiver only works when
        // that service delivers the broadcast; any other context throws ClassCastException.
        if (isSmsRemind && sConnectionState) {
            ((BandService)context).setSmsNotifier(this);
            Bundle bundle = intent.getExtras();
            String currentDeviceName = (String) PrefsUtil.get("current_device_ble_name", "MH08");

            if (null != bundle) {
                Object[] pdus = (Object[])bundle.get("pdus");

                for (Object pdu : pdus) {
                    byte pdusMessage[] = (byte[])pdu;

                    SmsMessage smsMessage = SmsMessage.createFromPdu(pdusMessage);

                    senderAddress = smsMessage.getOriginatingAddress();
                    lastSenderName = BandManager.findContactName(context, senderAddress, false);

                    // When no contact name is found, the raw sending address is used as the name.
                    if (lastSenderName.isEmpty()) {
                        lastSenderName = senderAddress;
                    }

                    Log.d("TESTSMS", currentDeviceName);
                    // The full text goes out when the push-content flag is set or the device name
                    // contains AppConstants.modelTw; otherwise only the number is sent.
                    if (SpUtil.get("is_suppoert_push_content", false) || currentDeviceName.contains(AppConstants.modelTw)) {
                        BandManager.getDeviceManager().sendPushContent(lastSenderName + " : " + smsMessage.getMessageBody(), MessageTypes.SMS);
                    } else {
                        // Each replace removes every occurrence of its prefix, for example
                        // "+8612345" becomes "12345".
                        senderAddress = senderAddress.replace("+86", "");
                        senderAddress = senderAddress.replace("+1", "");
                        senderAddress = senderAddress.replace("+81", "");
                        senderAddress = senderAddress.replace("+7", "");
                        BandManager.getDeviceManager().sendMessage(senderAddress, MessageTypes.SMS);
                    }

                    senderAddress = null;
                }
            }
        }
    }

}
