/*
 * Login screen that runs once both fields are filled and a network is up. It POSTs the username
 * and password as form fields through the shared Volley queue from MySingleton, while a progress
 * dialog covers the screen. The JSON reply's results.msg is shown in a toast. Only the exact
 * success message saves the username to the "userinfo" preferences, opens Navigation_Home and
 * finishes this screen. results.vguidcode is copied into the static code field.
 */
package com.garrerix.jre.jrecharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    TextView t1, t2, t3, l1;
    EditText et_login, et_password;
    TextView user;
    Button btn_login;
    /**
     * Endpoint that receives the login POST; the form body comes from getParams below.
     */
    String Url = "https://www.recharge-portal.example/jerappctrlm.html";
    /**
     * Static, so the value outlives this activity after finish(). It is set from each parsed reply
     * that carries vguidcode, whether or not login succeeded.
     */
    static String code;
    Button mcheck;
    TextView mSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        l1 = findViewById(R.id.button1);
        t1 = findViewById(R.id.first);
        t2 = findViewById(R.id.first1);
        t3 = findViewById(R.id.first2);
        et_login = findViewById(R.id.username);
        et_password = findViewById(R.id.password);
        user = findViewById(R.id.mobileUser1);
        btn_login = findViewById(R.id.login);


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The text is compared untrimmed, so a field holding only spaces passes this
                // check.
                if (et_login.getText().toString().equals("") || et_password.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "Enter username and password", Toast.LENGTH_SHORT).show();
                } else {

                    if (isOnline()) {
                        // The dialog cannot be dismissed by touching outside it, so it stays up
                        // until a response or an error arrives.
                        final ProgressDialog progresDialog = new ProgressDialog(LoginActivity.this);
                        progresDialog.setMessage("Verifying data....!");
                        progresDialog.setIndeterminate(true);
                        progresDialog.setCanceledOnTouchOutside(false);
                        progresDialog.show();
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Dismissed before parsing, so the dialog closes even when the
                                // reply is not valid JSON and the catch below runs.
                                progresDialog.dismiss();
                                Log.d("Response", response);
                                try {
                                    JSONObject jo = new JSONObject(response);
                                    JSONObject jo1 = jo.getJSONObject("results");
                                    String m = jo1.getString("msg");
                                    // Success is recognized only by this exact message text; any
                                    // other msg, including a reworded one, takes the failure
                                    // branch and shows as a long toast.
                                    if (m.equals("You have successfully logged in.")) {
                                        // Writes the entered username to preferences before this
                                        // screen is finished.
                                        saveinfo(view);
                                        Toast.makeText(LoginActivity.this, m, Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(LoginActivity.this, Navigation_Home.class));
                                        finish();
                                    } else {
                                        Toast.makeText(LoginActivity.this, m, Toast.LENGTH_LONG).show();
                                        progresDialog.dismiss();
                                    }
                                    // Runs after either branch. If the reply has no vguidcode,
                                    // getString throws, the catch prints it, and code keeps its
                                    // earlier value.
                                    code = jo1.getString("vguidcode");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progresDialog.dismiss();
                                // String.valueOf turns a null error message into the text "null",
                                // so makeText always gets a string.
                                Toast.makeText(LoginActivity.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String,String>hashmap = new HashMap<String, String>();
                                hashmap.put("jmvulogin",et_login.getText().toString());
                                hashmap.put("jmvupass",et_password.getText().toString());

                                return hashmap;
                            }
                        };
                        MySingleton.getInstance(LoginActivity.this).addToRequestQueue(stringRequest);

                    } else {
                        Toast.makeText(LoginActivity.this, "Network isn't available", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }


    /**
     * Stores the trimmed username under key "mobile" in the private "userinfo" file. apply()
     * writes asynchronously, so the UI thread does not wait for disk.
     */
    public void saveinfo(View v) {

        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mobile", et_login.getText().toString().trim());
        editor.apply();
    }


    /**
     * True when an active network exists and is connected or still connecting. Because connecting
     * counts, a request sent right after can still fail.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Opens SignUp; the View parameter gives it the signature of a click handler.
     */
    public void signup(View view) {
        startActivity(new Intent(LoginActivity.this, SignUp.class));
    }
}
