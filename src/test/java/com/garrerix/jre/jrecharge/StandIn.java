/*
 * Drives the app's sign-up, OTP and login screens under Robolectric against a backend process on
 * localhost. start must run first, since the screens' requests and otpFor need that server. Every
 * screen change goes through open, which clicks, waits via waitFor for the started intent and
 * builds the next activity from it; verifiedCustomer and logIn chain these steps.
 */
package com.garrerix.jre.jrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Test helper: starts the stand-in backend (stubs/Backend.java) unless one already listens, reads
 * its SMS outbox, waits on the app's replies, and takes a new customer through the app's screens.
 */
final class StandIn {

    static void start() throws Exception {
        // A server already on port 443, from an earlier test class or started by hand, is reused
        // and no process is launched.
        if (listening()) {
            return;
        }
        // The source path is relative, so tests must run from the project root; inheritIO puts the
        // backend's printed OTPs into the test output.
        final Process backend = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Backend.java")
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!listening()) {
            // Fails at once if the process has exited, for example when it could not bind its
            // ports, or after 60 s of polling.
            assertTrue("the stand-in backend did not start", backend.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("localhost", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static String otpFor(String mobile) throws IOException {
        // A mobile with no OTP gets a 404, so openStream throws an IOException instead of
        // returning a body.
        try (InputStream in = new URL("http://localhost/outbox?mobile=" + mobile).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String newMobile() {
        // nextInt gives 0 to 8999999, so the suffix always has seven digits: 234 gives "81000234".
        // Random numbers make a clash with an already verified mobile unlikely.
        return "8" + (1000000 + new Random().nextInt(9000000));
    }

    /** Runs the main looper until the condition gives a non-null value, for at most 20 s. */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        T value;
        while ((value = condition.call()) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // Idling runs tasks posted to the main thread, such as a screen handling a backend
            // reply; without it the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value;
    }

    static Intent nextStarted(Activity activity) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen is seen
        // once; it gives null until one starts.
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Clicks the button, checks that it starts the given screen and returns that screen. */
    static <T extends Activity> T open(Activity from, int button, Class<T> screen) throws Exception {
        from.findViewById(button).performClick();
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the intent hands its extras to the new screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs a new customer up on SignUp and returns the Otp_Message screen that opens. */
    static Otp_Message signUp(String name, String mobile, String password) throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        type(signUp, R.id.signup_name, name);
        type(signUp, R.id.signup_mobile, mobile);
        type(signUp, R.id.signup_password, password);
        return open(signUp, R.id.signup_submit, Otp_Message.class);
    }

    /** Signs a new customer up, verifies the OTP from the outbox and returns the login screen. */
    static LoginActivity verifiedCustomer(String mobile, String password) throws Exception {
        Otp_Message otp = signUp("Tan Mei Ling", mobile, password);
        // Must follow signUp, since the outbox holds an OTP for this mobile only after the backend
        // has handled the sign-up.
        type(otp, R.id.otp_id, otpFor(mobile));
        return open(otp, R.id.sendotp, LoginActivity.class);
    }

    /** Logs a verified customer in and returns the Navigation_Home screen that opens. */
    static Navigation_Home logIn(LoginActivity login, String mobile, String password) throws Exception {
        type(login, R.id.username, mobile);
        type(login, R.id.password, password);
        return open(login, R.id.login, Navigation_Home.class);
    }
}
