/*
 * Checks that a received SMS reaches the band only with the SMS-alert switch on. The same PDU
 * arrives as an SMS_RECEIVED broadcast once with the switch off, when nothing may be shown, and
 * once with it on, when the sender's number must be shown.
 */
package com.beltedex.cocoband.biz;

import android.content.Intent;
import android.provider.Telephony;

import com.beltedex.watchassistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
    /** A GSM SMS-DELIVER from +15551234 saying "Hi". */
    private static final String PDU = "000408915155214300006221517101000002C834";

    private PairedBand band;

    @After
    public void tearDown() {
        if (band != null) band.stop();
    }

    @Test
    public void smsShowsTheSenderOnTheBandOnlyWithSmsAlertsOn() {
        band = PairedBand.paired();
        int before = PairedBand.shown().size();
        receive();
        assertEquals(Collections.emptyList(), PairedBand.shown().subList(before, PairedBand.shown().size()));

        band.openDevices();
        band.flip(R.string.sms_remind);
        receive();

        assertEquals(Arrays.asList("5551234"), PairedBand.shown().subList(before, PairedBand.shown().size()));
    }

    private void receive() {
        // The leading hex 1 keeps the PDU's leading zero bytes, which BigInteger would otherwise
        // drop. It ends up alone in the first byte, which copyOfRange then removes.
        byte[] pdu = new BigInteger("1" + PDU, 16).toByteArray();
        band.deliver(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{Arrays.copyOfRange(pdu, 1, pdu.length)})
                .putExtra("format", "3gpp"), BandService.getInstance());
    }
}
