/*
 * Covers the forgot-password screen reached from the sign-in screen's link. Each reply is told by
 * a toast, whose text is compared with the app's string resources. The second test presses Back
 * right after sending, before the idle that lets the reply arrive, to show the toast still appears
 * once the screen is gone.
 */
package com.beltedex.signin;

import android.app.Activity;

import com.beltedex.AppDriver;
import com.beltedex.watchassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SendEmailFragmentTest {

    /** Forgot password: a known e-mail reports the mail sent, an unknown one is refused. */
    @Test
    public void resetMailSentForKnownEmailRefusedForUnknown() {
        String name = AppDriver.createAccount("secret12", true);
        Activity host = AppDriver.signInScreen();
        host.findViewById(R.id.txt_forgot_password).performClick();
        AppDriver.idle();

        // The reset succeeds for the account's name plus this domain, the address the test relies
        // on createAccount having registered.
        AppDriver.type(host, R.id.edit_email, name + "@example.com");
        host.findViewById(R.id.btn_send).performClick();
        AppDriver.idle();
        assertEquals(host.getString(R.string.email_sended), ShadowToast.getTextOfLatestToast());

        // The nanoTime suffix gives an address no account has, so the cloud refuses it.
        AppDriver.type(host, R.id.edit_email, "nobody" + System.nanoTime() + "@example.com");
        host.findViewById(R.id.btn_send).performClick();
        AppDriver.idle();
        assertEquals(host.getString(R.string.email_not_verified), ShadowToast.getTextOfLatestToast());
    }

    /** The user goes back before the reset reply comes: the reply is still told, without a crash. */
    @Test
    public void leavingBeforeResetReplyStillTellsIt() {
        String name = AppDriver.createAccount("secret12", true);
        Activity host = AppDriver.signInScreen();
        host.findViewById(R.id.txt_forgot_password).performClick();
        AppDriver.idle();

        AppDriver.type(host, R.id.edit_email, name + "@example.com");
        host.findViewById(R.id.btn_send).performClick();
        // Back is pressed and the pop executed at once, so the fragment is gone before idle lets
        // the send reply arrive.
        host.onBackPressed();
        host.getFragmentManager().executePendingTransactions();
        AppDriver.idle();

        assertTrue(host.getFragmentManager().findFragmentById(R.id.content_fragment) instanceof SignInFragment);
        // The sign-in screen is back, and the reply is still shown as the sent-mail toast.
        assertEquals(host.getString(R.string.email_sended), ShadowToast.getTextOfLatestToast());
    }
}
