/*
 * Shows the about screen from its layout and wires the on-screen back button to the normal back
 * action, so tapping it closes this screen just as the system back key would.
 */
package com.garrerix.jre.jrecharge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class AboutUs extends AppCompatActivity {

    ImageButton mBackbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        mBackbutton= findViewById(R.id.backpressfree);
        mBackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
