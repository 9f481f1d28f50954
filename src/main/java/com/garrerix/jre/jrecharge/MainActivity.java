/*
 * Splash screen that plays the hyperspace_jump animation on the logo layout. A background thread
 * then hands over to the login screen after a fixed delay.
 */
package com.garrerix.jre.jrecharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout mainFrame = findViewById(R.id.logo_splash);
        // The animation starts at once and runs while the thread below sleeps. Nothing waits for
        // it, so only the sleep decides when the splash ends.
        Animation hyperspaceJumpAnimation = AnimationUtils
                .loadAnimation(this, R.anim.hyperspace_jump);
        mainFrame.startAnimation(hyperspaceJumpAnimation);

        // Waits three seconds off the UI thread, then opens the login screen (LoginActivity).
        // finish() keeps the splash off the back stack.
        Thread mythread = new Thread() {

            @Override
            public void run() {
                try {
                    sleep(3 * 1000);
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    // An interrupted sleep skips the navigation, so the splash stays on screen.
                    e.printStackTrace();
                }
            }
        };
        mythread.start();
    }
}
