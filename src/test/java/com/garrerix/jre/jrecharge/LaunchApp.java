/*
 * Builds activities by class name from intents, so any launcher activity works without being named
 * here; only the first activity the launcher screen starts is followed, and whichever screen ends
 * on top is drawn.
 */
package com.garrerix.jre.jrecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the manifest's launcher activity, lets the splash run, then prints the screen
 * that is on top and saves it as target/launch.png. Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity screen = start(intent);
        // Polls every 100 ms for up to 10 seconds, idling the main looper each time so delayed
        // tasks posted by the launcher screen get to run.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        // If nothing was started in time, the launcher screen itself is drawn.
        if (next != null) {
            screen = start(next);
        }
        System.out.println("On screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; with native graphics mode, draw paints
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress fails; the target directory must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent is passed to buildActivity so the started activity sees its extras.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
