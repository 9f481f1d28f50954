/*
 * Checks for OTP input and a network on each click. It packs the shown mobile number and the
 * entered OTP into a GET RequestPackage and runs it on an OtpTask, whose background step fetches
 * through HttpManager. onPostExecute parses the reply with ResponseHandler.parseFeeds and puts
 * results.msg in tvResult and a toast. On an "OK" status it clears the fields before opening the
 * login screen.
 */
package com.garrerix.jre.jrecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the mobile number and user name that SignUp saved, sends the entered OTP with that number
 * and opens the login screen (LoginActivity) when the status contains "OK".
 */
public class Otp_Message extends Activity {
    final String url="https://www.operator.otp-service.example/apmappsacc.html";
    EditText edotp;
    Button otp;
    List<OtpTask> otpTasks;
    List<OtpModel> modelList;
    TextView tvResult,tvMobile,tvUser;
    String mobile;
    /**
     * Two separate preference files, "MOBILE" and "NAME", each read for a single key.
     */
    private SharedPreferences prefsMOBILE,prefsNAME;
    private static final String TAG="OTP MESSAGE";
    static final String PREFS_MOBILE="MOBILE", PREFS_NAME="NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp__message);
        otpTasks = new ArrayList<>();
        edotp=findViewById(R.id.otp_id);
        tvResult=findViewById(R.id.Result);
        tvMobile= findViewById(R.id.mobileNumber);
        tvUser= findViewById(R.id.mobileUser);
        otp=findViewById(R.id.sendotp);
        prefsMOBILE=getSharedPreferences(PREFS_MOBILE,MODE_PRIVATE);
        prefsNAME=getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
        // A missing key gives "", so the number and name labels are blank when nothing was stored.
        tvMobile.setText(prefsMOBILE.getString("mobile",""));
        tvUser.setText(prefsNAME.getString("name",""));
        otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edotp.getText().toString().equals("")){
                    Toast.makeText(Otp_Message.this, "Enter Otp", Toast.LENGTH_SHORT).show();
                }
                else{
                    {
                        if(isOnline()) {
                            String url = "https://www.portal.otp-service.example/apmappsacc.html";
                            requestData(url);
                        } else{
                            Toast.makeText(Otp_Message.this, "Network isn't available", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

        });
    }

    /**
     * The mobile number comes from tvMobile, so it is whatever that label shows, normally the
     * value loaded from preferences. Each call starts a new OtpTask and cancels none, so two quick
     * clicks send two requests.
     */
    private void requestData(String uri) {

        RequestPackage p = new RequestPackage();
        p.setMethod(RequestPackage.METHOD_GET);
        p.setUri(uri);

        // The keys are the parameter names sent with the request; the values are the current label
        // and input text.
        p.setParam("mapvurmobno",tvMobile.getText().toString());
        p.setParam("mapvuroptvc",edotp.getText().toString());

        OtpTask serviceTask = new OtpTask();
        serviceTask.execute(p);
    }

    /**
     * Fetches off the UI thread in doInBackground; onPostExecute then runs on the main thread,
     * where it may touch the views.
     */
    private class OtpTask extends AsyncTask<RequestPackage, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(RequestPackage... params) {

            // Only the first package is used; requestData passes exactly one.
            return HttpManager.getData(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // status stays "" when parsing gives null, so the else branch toasts whatever tvResult
            // already holds.
            String status="";
            // Null when parsing throws a JSONException, for example on a reply without a results
            // object or a status.
            modelList= ResponseHandler.parseFeeds(result);
            if(modelList!=null){
                // parseFeeds yields at most one model, so tvResult and status are set once. With more
                // models, the last one would win.
                for(OtpModel omodel:modelList)
                {
                    tvResult.setText(omodel.getResults().getMessage());
                    status= omodel.getStatus();

                }
            }

            Log.d(TAG, "status"+status);
            // Uses contains, not equals, so any status holding "OK" counts. For example, "OK"
            // passes and "FAILED" does not.
            if (status.contains("OK"))
            {
                // Reads tvResult before the fields are cleared below.
                Toast.makeText(Otp_Message.this,tvResult.getText().toString(),Toast.LENGTH_SHORT).show();

                tvMobile.setText("");
                edotp.setText("");
                tvResult.setText("");
                // This screen is not finished, so it stays on the back stack under the login
                // screen.
                startActivity(new Intent(Otp_Message.this,LoginActivity.class));

            }
            else
                Toast.makeText(Otp_Message.this,tvResult.getText().toString(),Toast.LENGTH_SHORT).show();


        }
    }
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
