/*
 * Checks that a ringing call reaches the band only after the call-alert switch on the device
 * screen is turned on. A contacts provider is registered under the Contacts authority, and the
 * phone rings once with the switch off and twice with it on. The band texts logged after the saved
 * count are compared. Each ring sets the TelephonyManager state and also hands the phone-state
 * broadcast to every matching receiver, with BandService as the context.
 */
package com.beltedex.cocoband.biz;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import com.beltedex.watchassistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncallReceiverTest {
    private PairedBand band;

    @After
    public void tearDown() {
        if (band != null) band.stop();
    }

    @Test
    public void ringingCallShowsTheCallerOnTheBandOnlyWithCallAlertsOn() {
        // Registered before pairing, so the provider exists whenever a caller is looked up.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        band = PairedBand.paired();
        // Texts logged while pairing come before this index and are left out of the comparison.
        int before = PairedBand.shown().size();
        // With call alerts still off, this ring must add nothing.
        ring("5551234");

        band.openDevices();
        band.flip(R.string.call_remind);
        ring("5551234");
        ring("5559876");

        // The known number must show as the contact's name and the unknown one as the number
        // itself.
        assertEquals(Arrays.asList("Ann", "5559876"), PairedBand.shown().subList(before, PairedBand.shown().size()));
    }

    /** The phone rings with a call from this number, and Android tells the receivers. */
    private void ring(String number) {
        TelephonyManager phone = (TelephonyManager) BandService.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Set before the broadcast, so code that reads the call state from TelephonyManager also
        // sees the phone ringing.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        band.deliver(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number), BandService.getInstance());
    }

    /** The phone's contacts: Ann, at 555-1234. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns the same single row for every query, whatever the uri, projection or
            // selection; the stored number has a dash, unlike the number that rings.
            MatrixCursor people = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
            people.addRow(new Object[]{"555-1234", "Ann"});
            return people;
        }

        @Override
        public String getType(Uri uri) {
            // Only queries get an answer; every other operation returns null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
