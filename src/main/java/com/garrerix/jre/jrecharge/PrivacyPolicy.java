package com.garrerix.jre.jrecharge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class PrivacyPolicy extends AppCompatActivity {
    ImageButton mBackbutton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        mBackbutton = findViewById(R.id.backpressfree);
        // Behaves exactly like the system back key, so this screen closes the same way.
        mBackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 onBackPressed();
            }
        });
    }
}
