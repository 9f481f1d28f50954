/*
 * Checks that the splash activity starts LoginActivity and finishes itself.
 */
package com.garrerix.jre.jrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashOpensLoginAndFinishes() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits 3.5 s of real time; the test relies on the splash having moved on by then.
        Thread.sleep(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the splash called finish, so Back can't return to it.
        assertTrue(splash.isFinishing());
    }
}
