/*
 * Drives sign-up, OTP check and log-in through real activities under Robolectric, with StandIn
 * providing the backend and helpers to type, wait and follow started activities. Each test uses a
 * fresh mobile number so accounts from other tests can't collide. Failure paths check the toast
 * text and that no next activity was started.
 */
package com.garrerix.jre.jrecharge;

import static com.garrerix.jre.jrecharge.StandIn.newMobile;
import static com.garrerix.jre.jrecharge.StandIn.nextStarted;
import static com.garrerix.jre.jrecharge.StandIn.otpFor;
import static com.garrerix.jre.jrecharge.StandIn.type;
import static com.garrerix.jre.jrecharge.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, OTP and log-in through the app's screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before every test so each one starts with the backend up.
     */
    @Before
    public void startBackend() throws Exception {
        StandIn.start();
    }

    @Test
    public void signUpOpensOtpShowingMobileAndName() throws Exception {
        String mobile = newMobile();
        // The name mixes Latin and Chinese characters to show non-ASCII text survives the
        // multipart post and the preference files.
        Otp_Message otp = StandIn.signUp("Tan Mei Ling 陈美玲", mobile, "secret1");
        assertEquals(mobile, ((TextView) otp.findViewById(R.id.mobileNumber)).getText().toString());
        assertEquals("Tan Mei Ling 陈美玲", ((TextView) otp.findViewById(R.id.mobileUser)).getText().toString());
    }

    @Test
    public void wrongOtpIsRefusedAndTheSentOneOpensLogin() throws Exception {
        String mobile = newMobile();
        Otp_Message otp = StandIn.signUp("Tan Mei Ling", mobile, "secret2");
        String sent = otpFor(mobile);
        // Keeps the first five characters of the sent OTP and replaces the sixth with one that
        // must differ: a sixth '0' becomes '1', anything else becomes '0', so 123456 is typed as
        // 123450.
        type(otp, R.id.otp_id, sent.substring(0, 5) + (sent.charAt(5) == '0' ? '1' : '0'));
        // Cleared so the toast waited for below can only come from this click.
        ShadowToast.reset();
        otp.findViewById(R.id.sendotp).performClick();
        assertEquals("Invalid OTP.", waitFor(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(otp).getNextStartedActivity());

        type(otp, R.id.otp_id, sent);
        otp.findViewById(R.id.sendotp).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(otp).getComponent().getClassName());
    }

    @Test
    public void logInOpensHomeSavesMobileAndKeepsCode() throws Exception {
        String mobile = newMobile();
        LoginActivity login = StandIn.verifiedCustomer(mobile, "secret3");
        // Cleared first so the non-null check proves this log-in set the code.
        LoginActivity.code = null;
        StandIn.logIn(login, mobile, "secret3");
        // Log-in stores the mobile under "mobile" in the "userinfo" preferences.
        assertEquals(mobile, login.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("mobile", null));
        assertNotNull(LoginActivity.code);
    }

    @Test
    public void wrongPasswordOrAFailedRequestIsToastedAndStays() throws Exception {
        String mobile = newMobile();
        LoginActivity login = StandIn.verifiedCustomer(mobile, "secret4");
        type(login, R.id.username, mobile);
        type(login, R.id.password, "not-it");
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        assertEquals("Invalid mobile number or password.", waitFor(ShadowToast::getTextOfLatestToast));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Pointing Url at port 1 makes the request fail; the test waits for whatever toast
        // follows, then checks the progress dialog was dismissed.
        login.Url = "https://www.recharge-portal.example:1/jerappctrlm.html";
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        waitFor(ShadowToast::getTextOfLatestToast);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyFieldsAndNoNetworkAreToasted() {
        assertToastOnClick(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login,
                "Enter username and password");
        assertToastOnClick(Robolectric.buildActivity(SignUp.class).setup().get(), R.id.signup_submit,
                "Enter name, mobile number and password");
        assertToastOnClick(Robolectric.buildActivity(Otp_Message.class).setup().get(), R.id.sendotp, "Enter Otp");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no active network the connectivity check fails before any request is sent.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, R.id.username, newMobile());
        type(login, R.id.password, "secret5");
        assertToastOnClick(login, R.id.login, "Network isn't available");
    }

    /**
     * Clicks, then checks the latest toast and that no activity was started, so the screen stayed
     * put.
     */
    private static void assertToastOnClick(Activity activity, int button, String toast) {
        activity.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
