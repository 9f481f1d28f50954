/*
 * Wires six buttons on the home layout to six activities through two parallel arrays, one click
 * listener per button.
 */
package com.garrerix.jre.jrecharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The home screen after log-in and after a top-up: one button for each screen of the app.
 */
public class Navigation_Home extends AppCompatActivity {
    /**
     * BUTTONS and SCREENS are paired by index, so both must keep the same length and order: index
     * 1, home_transactions, opens Transaction.
     */
    private static final int[] BUTTONS = {R.id.home_topup, R.id.home_transactions, R.id.home_faq,
            R.id.home_about, R.id.home_contact, R.id.home_privacy};
    private static final Class<?>[] SCREENS = {Easy_Topup.class, Transaction.class, FAQ.class,
            AboutUs.class, Contact_us.class, PrivacyPolicy.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation__home);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local so each listener keeps its own target; the loop index
            // keeps changing and can't be captured.
            final Class<?> screen = SCREENS[i];
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Navigation_Home.this, screen));
                }
            });
        }
    }
}
