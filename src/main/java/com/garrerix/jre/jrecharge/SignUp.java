/*
 * Collects name, mobile and password, posts them to the create-customer URI on a background
 * AsyncTask, and handles the parsed reply on the main thread. A reply that can't be parsed gives a
 * retry toast; a refusal shows the server's message and keeps the form. Success stores the name
 * and mobile in the two preference files Otp_Message reads, then replaces this screen with it.
 */
package com.garrerix.jre.jrecharge;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

/**
 * Creates a customer from the entered name, mobile number and password. On a status holding "OK"
 * it saves the name and number where Otp_Message reads them and opens Otp_Message.
 */
public class SignUp extends AppCompatActivity {
    EditText etName, etMobile, etPassword;
    Button btnSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        etName = findViewById(R.id.signup_name);
        etMobile = findViewById(R.id.signup_mobile);
        etPassword = findViewById(R.id.signup_password);
        btnSignUp = findViewById(R.id.signup_submit);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etName.getText().toString().equals("") || etMobile.getText().toString().equals("")
                        || etPassword.getText().toString().equals("")) {
                    Toast.makeText(SignUp.this, "Enter name, mobile number and password", Toast.LENGTH_SHORT).show();
                } else {
                    requestData(Const.create_customer_uri);
                }
            }
        });
    }

    private void requestData(String uri) {
        RequestPackage p = new RequestPackage();
        p.setMethod(RequestPackage.METHOD_POST);
        p.setUri(uri);
        // Name and mobile are trimmed before sending, while the password goes exactly as typed, so
        // spaces in it are kept.
        p.setParam("uacname", etName.getText().toString().trim());
        p.setParam("pbcmnod", etMobile.getText().toString().trim());
        p.setParam("uacpass", etPassword.getText().toString());
        // HttpManager.getData blocks on the network, so it runs in doInBackground and the reply
        // comes back to onPostExecute on the main thread.
        new SignUpTask().execute(p);
    }

    private class SignUpTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected String doInBackground(RequestPackage... params) {
            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // parseFeed gives null both for the empty reply of a failed request and for a reply
            // missing a field, so both end in the same toast.
            List<ResponseModel> modelList = ResponseHandler.parseFeed(result);
            if (modelList == null) {
                Toast.makeText(SignUp.this, "Try again...!", Toast.LENGTH_LONG).show();
                return;
            }
            ResponseModel model = modelList.get(0);
            // contains rather than equals, so any status text holding "OK" counts as success; only
            // the first parsed model is read.
            if (model.getStatus().contains("OK")) {
                getSharedPreferences(Otp_Message.PREFS_MOBILE, MODE_PRIVATE).edit()
                        .putString("mobile", model.getMobileNo()).apply();
                getSharedPreferences(Otp_Message.PREFS_NAME, MODE_PRIVATE).edit()
                        .putString("name", model.getUserName()).apply();
                Toast.makeText(SignUp.this, model.getResults(), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(SignUp.this, Otp_Message.class));
                // finish() drops this screen, so Back from the OTP screen doesn't return to the
                // filled form.
                finish();
            } else {
                Toast.makeText(SignUp.this, model.getResults(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
