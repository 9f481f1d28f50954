/*
 * Lets the user recharge a mobile number by picking a provider, a category and a plan from three
 * chained spinners, then posts those choices to the server. A choice in the provider spinner loads
 * the matching category list into the second spinner, and a category choice loads the matching
 * plan list into the third. Every list starts with a placeholder entry that means nothing is
 * chosen yet. The Recharge button refuses to send while the number is empty or any placeholder is
 * selected, then checks connectivity and sends a form POST through Volley behind a progress
 * dialog. A confirmed success opens the home screen and closes this one.
 */
package com.garrerix.jre.jrecharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Easy_Topup extends AppCompatActivity {

    ImageButton mBackbutton;

    /**
     * Provider, category and plan spinners, in that order; spin1 and spin2 get an adapter only
     * when the spinner above them has a real selection, and until then they show nothing.
     */
    Spinner spin,spin1,spin2;
    Button rechargeNow;
    EditText mobileno;
    /**
     * imp supplies the first value of the request form; sharedata only displays the stored user
     * mobile number.
     */
    TextView imp,sharedata;
    /**
     * Text of the current category selection, written each time the category listener runs and
     * then compared against the known category names.
     */
    String sp1;


    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final String Phone = "phoneKey";

    SharedPreferences sharedpreferences;


    /**
     * Endpoint that receives the recharge POST built in the Recharge click handler.
     */
    String Url ="https://www.topuphub.example/jerappctrlm.html";

    /**
     * Index 0 is the placeholder that the Recharge check rejects. The other entries must match the
     * strings tested in the provider listener exactly, character for character, or no category
     * list is loaded for them.
     */
    String[] Services = new String[]{
            "Service Provider",
            "M1 Singapore",
            "Singtel Singapore",
            "Starhub Singapore",
    };
    /**
     * Read from LoginActivity once, when this activity object is constructed, so a later change to
     * LoginActivity.code does not reach this instance; the captured value is sent with every
     * recharge request.
     */
    final String mastercode =LoginActivity.code;



    /**
     * Category list for the first provider. As in every category array, index 0 is the
     * placeholder, and the real entries must match the strings tested in the category listener.
     */
    String[] M1Singapore = new String[]{
            "Topup Category",
            "M1 TALKTIME",


    };

    /**
     * Plan list for the first provider's only category; as with every plan list, the selected
     * entry's text is sent to the server unchanged.
     */
    String[] M1Talktim = new String[]{
            "Topup Plans",
            "M1 EZ 2",
            "M1 EZ 5",
            "M1 EZ $10",
            "M1 EZ Super 55",
            "M1 EZ 18",
            "M1 EZ Power $19",
            "M1 Super EZ 128",
            "M1 Power EZ $30",
            "M1 EZ 50",
            "M1 EZ 17",
            "M1 EZ 20",
            "M1 MY TOPUP EZ 23",
    };


    //--------------singtel-------------------------

    String[] Singtel_Singapore = new String[]{
            "Topup Category",
            "Singtel Talktime",
            "Singtel Dataplan",
    };

    /**
     * Two plan lists for the second provider, one for each of its categories; each begins with the
     * "Topup Plans" placeholder that blocks sending.
     */
    String[] Singtel_talktime = new String[]{
            "Topup Plans",
            "SINGTEL EZ $5",
            "SINGTEL EZ $10",
            "SINGTEL EZ HOT $55",
            "SINGTEL EZ BONUS $30",
            "SINGTEL EZ LOCALSAVER $18",
            "SINGTEL EZ $20",
            "SINGTEL EZ HOT $128",
            "SINGTEL EZ HOT $130",
            "SINGTEL EZ $50",
            "SINGTEL EZ RED HOT $30",
    };
    String[] Singtel_Dataplan = new String[]{
            "Topup Plans",
            "SINGTEL DATA + EZ $10 1.5 GB 7 DAYS",
            "SINGTEL DATA + EZ $13 1.5 GB 30 DAYS",
            "SINGTEL DATA + EZ $25 4 GB 30 DAYS",
            "SINGTEL DATA EZ $10 - 1GB 30 DAYS",
            "SINGTEL DATA EZ $20 - 3GB 30 DAYS",
            "SINGTEL DATA EZ $30 - 5GB 30 DAYS",
            "SINGTEL DATA + EZ $8 CHINA 888",
            "SINGTEL DATA EZ $7 - 1GB 7 DAYS",
            "SINGTEL DATATALK $22",
            "SINGTEL EZ MALAYSIA DATA PASS $10 28 DAYS",
    };
    /**
     * Categories for the third provider; picking either one loads the matching plan list below
     * into spin2.
     */
    String[] Starhub_Singapore = new String[]{
            "Topup Category",
            "Starhub Talktime",
            "Starhub Dataplan",
    };

    String[] Starhub_Talktime = new String[]{
            "Topup Plans",
            "STARHUB EZ $ 2",
            "STARHUB EZ $5",
            "STARHUB EZ $ 7",
            "STARHUB EZ $ 8",
            "STARHUB EZ $ 10",
            "STARHUB HAPPY EZ $55 ($40+$15)",
            "STARHUB HAPPY STAR EZ $17",
            "STARHUB EZ 18",
            "STARHUB EZ 20",
            "STARHUB HAPPY STAR PLUS EZ 25",
            "STARHUB HAPPY EZ $128",
            "STARHUB HAPPY EZ $30 + $4.50",
            "STARHUB EZ 50",
            "STARHUB EZ 100",
            "STARHUB EZ 150",
            "STARHUB EZ WOW 1001",

    };

    /**
     * Like every plan array, the entries carry their price and allowance only as display text;
     * nothing here parses them.
     */
    String[] Starhub_Dataplan = new String[]{
            "Topup Plans",
            "STARHUB DATAPLAN EZ 2 - 30 MB 3 DAYS",
            "STARHUB DATAPLAN EZ $4 - 200 MB 3 DAYS",
            "STARHUB DATAPLAN EZ $5 - 1 GB 3 DAYS",
            "STARHUB LINE CHAT EZ $6 - 30 DAYS",
            "STARHUB WE CHAT EZ $6 - 30 DAYS",
            "STARHUB DATAPLAN EZ $7 - 1GB 7 DAYS",
            "STARHUB DATAPLAN EZ $10 - 1.2 GB 30 DAYS",
            "STARHUB DATAPLAN EZ $15 - 2.4 GB 30 DAYS",
            "STARHUB DATAPLAN EZ $20 - 3.6 GB 30 DAYS",
    };





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy__topup);

        mBackbutton= findViewById(R.id.backpressfree);
        mobileno= findViewById(R.id.mMobileNo);
        imp= findViewById(R.id.mImportant);

        mBackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);


        spin = findViewById(R.id.service);
        sharedata = findViewById(R.id.Sharedata);

        // Reads the number saved under "mobile" in the "userinfo" preferences; when none is
        // stored, the label shows an empty string.
        SharedPreferences sharedPreferences=getSharedPreferences("userinfo",MODE_PRIVATE);
        String userMobile=sharedPreferences.getString("mobile","");

        sharedata.setText(userMobile);



        // Every adapter is built once in onCreate and then swapped into spin1 or spin2 on demand,
        // so switching back to an earlier provider or category reuses the same adapter object.
        final ArrayAdapter ad = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Services);
        // Drop down layout style - list view with radio button
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spin.setAdapter(ad);

        final ArrayAdapter m1sing = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, M1Singapore);
        final ArrayAdapter Singtel_singa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Singtel_Singapore);
        final ArrayAdapter Starhub_singa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Starhub_Singapore);
        spin2 = findViewById(R.id.topup);

        // Example: choosing the third entry of Services puts that provider's category list into
        // spin1 and selects its "Topup Category" placeholder. Choosing the "Service Provider"
        // placeholder matches no branch, so spin1 keeps whatever list it already had; the Recharge
        // check still blocks sending, because the provider placeholder is then selected.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                String sp = String.valueOf(spin.getSelectedItem());
                if (sp.contentEquals("M1 Singapore")) {
                    m1sing.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin1.setAdapter(m1sing);
                    // Selecting the placeholder means a category left over from another provider
                    // can never stay selected. The selected view's text is then greyed to mark it
                    // as a prompt; the cast holds because simple_spinner_item is a TextView.
                    spin1.setSelection(0, true);
                    View v1 = spin1.getSelectedView();
                    ((TextView) v1).setTextColor(Color.GRAY);
                }
                else if (sp.contentEquals("Singtel Singapore")) {
                    Singtel_singa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin1.setAdapter(Singtel_singa);
                    spin1.setSelection(0, true);
                    View v1 = spin1.getSelectedView();
                    ((TextView) v1).setTextColor(Color.GRAY);
                }
                else if (sp.contentEquals("Starhub Singapore")) {
                    Starhub_singa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin1.setAdapter(Starhub_singa);
                    spin1.setSelection(0, true);
                    View v1 = spin1.getSelectedView();
                    ((TextView) v1).setTextColor(Color.GRAY);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
         // The provider listener above refers to spin1, which is only assigned here; that listener
         // runs on later selection events, after this assignment has happened.
         spin1 = findViewById(R.id.categories);
        final ArrayAdapter m1taltime = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, M1Talktim);

        final ArrayAdapter sing_talktime = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Singtel_talktime);
        final ArrayAdapter sing_dataplan = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Singtel_Dataplan);
        // Unlike the other plan adapters, the two for the third provider pass the dropdown row
        // layout as the item layout too, so their closed spinner uses that row style.
        final ArrayAdapter Starhub_talktime = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Starhub_Talktime);
        final ArrayAdapter Starhub_dataplan = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, Starhub_Dataplan);


        // Same pattern one level down: a category choice loads its plan list into spin2 and
        // selects the "Topup Plans" placeholder. When the provider listener resets spin1 to its
        // placeholder, no branch here matches and spin2 keeps its current list until a category is
        // chosen. Sending still requires a real category.
        spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                sp1 = String.valueOf(spin1.getSelectedItem());

                if (sp1.contentEquals("M1 TALKTIME")) {
                    m1taltime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin2.setAdapter(m1taltime);
                    spin2.setSelection(0, true);
                    View v1 = spin2.getSelectedView();
                    ((TextView) v1).setTextColor(Color.GRAY);
                }
                else if (sp1.contentEquals("Singtel Talktime")) {
                    sing_talktime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin2.setAdapter(sing_talktime);
                    spin2.setSelection(0, true);
                    View v1 = spin2.getSelectedView();
                    ((TextView) v1).setTextColor(Color.GRAY);
                }
                else if (sp1.contentEquals("Singtel Dataplan")) {
                    sing_dataplan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin2.setAdapter(sing_dataplan);
                    spin2.setSelection(0, true);
                    View v1 = spin2.getSelectedView();
                    ((TextView) v1).setTextColor(Color.GRAY);
                }
                else if (sp1.contentEquals("Starhub Talktime")) {
                    Starhub_talktime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin2.setAdapter(Starhub_talktime);
                    spin2.setSelection(0, true);
                    View v1 = spin2.getSelectedView();
                    ((TextView) v1).setTextColor(Color.GRAY);
                }
                else if (sp1.contentEquals("Starhub Dataplan")) {
                    Starhub_dataplan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spin2.setAdapter(Starhub_dataplan);
                    spin2.setSelection(0, true);
                    View v1 = spin2.getSelectedView();
                    ((TextView) v1).setTextColor(Color.GRAY);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rechargeNow= findViewById(R.id.recharge_now);
        rechargeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tests run left to right and stop at the first true one, so spin1 and spin2
                // are read only once the spinner above has a real choice, which is what gave them
                // an adapter and a selected item. Example: with a number entered and the provider
                // still on "Service Provider", the second test is true and the category spinner,
                // which may have no adapter yet, is never read.
                if(mobileno.getText().toString().equals("")||spin.getSelectedItem().equals("Service Provider")
                        ||spin1.getSelectedItem().equals("Topup Category")||spin2.getSelectedItem().equals("Topup Plans")){
                    Toast.makeText(Easy_Topup.this,"Please fill all the fields",Toast.LENGTH_SHORT).show();

                }
                else {
                    // This is only a local check: a network that is still connecting counts as
                    // online, so the request can still fail and is then handled by the error
                    // listener.
                    if(isOnline()){
                        final ProgressDialog progressDialog =new ProgressDialog(Easy_Topup.this);
                        progressDialog.setMessage("Please wait....!");
                        progressDialog.setIndeterminate(true);
                        // Touches outside the dialog do not dismiss it. Both the success and the
                        // error listener dismiss it, so it stays up for the whole request.
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        StringRequest stringRequest =new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressDialog.dismiss();
                                Log.d("Response",response);

                                try {
                                    // The expected body is a JSON object whose "results" object
                                    // holds a "msg" string. A missing key or a non-JSON body
                                    // throws JSONException and lands in the catch below, which
                                    // shows the same retry toast as a failed recharge.
                                    JSONObject jsonObject =new JSONObject(response);

                                    JSONObject jsonObject1 =jsonObject.getJSONObject("results");

                                    String message =jsonObject1.getString("msg");
                                    // Success is recognised only by this exact message text; any
                                    // other wording, including a different letter case, is treated
                                    // as failure.
                                    if(message.equals("Recharge successfully Done!")){
                                        Toast.makeText(Easy_Topup.this,"Recharge Successful", Toast.LENGTH_SHORT).show();
                                        // Calling finish after starting the home screen removes
                                        // this screen from the back stack, so pressing back on the
                                        // home screen does not return to the filled form.
                                        startActivity(new Intent(Easy_Topup.this,Navigation_Home.class));
                                        finish();
                                    }
                                    else {
                                        Toast.makeText(Easy_Topup.this,"Try again...!", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(Easy_Topup.this,"Try again...!", Toast.LENGTH_LONG).show();
                                }

                            }

                        }, new Response.ErrorListener()  {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                progressDialog.dismiss();
                                // The message can be null, and then this toast is skipped. Of the
                                // error types tested below, only a timeout adds a toast of its
                                // own.
                                if (error.getMessage() != null) {
                                    Toast.makeText(Easy_Topup.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                }
                                if (error instanceof NetworkError) {
                                } else if (error instanceof ServerError) {
                                } else if (error instanceof AuthFailureError) {
                                } else if (error instanceof ParseError) {
                                } else if (error instanceof NoConnectionError) {
                                } else if (error instanceof TimeoutError) {
                                    Toast.makeText(Easy_Topup.this, "Oops. Timeout error!", Toast.LENGTH_LONG).show();
                                }


                            }
                        }){
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();

                                params.put("sgdmtctrlv", imp.getText().toString().trim());
                                params.put("ichpmnoctrld",mobileno.getText().toString().trim());
                                params.put("sgdmtserprovd",spin.getSelectedItem().toString());
                                params.put("sgdmtcatmvd",spin1.getSelectedItem().toString());
                                params.put("icchptpkgmd",spin2.getSelectedItem().toString());
                                // Form keys are sent exactly as written; mastercode is the login
                                // value captured when this activity was created.
                                params.put("regvuidvdm",mastercode);

                                return params;
                            }

                        };
                        // Sets an initial timeout of 0 ms, with Volley's default retry count and
                        // backoff multiplier; this policy decides how long Volley waits and how
                        // often it resends before calling the error listener.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // The request is queued through MySingleton, using this activity as the
                        // context.
                        MySingleton.getInstance(Easy_Topup.this).addToRequestQueue(stringRequest);



                    }
                    else{
                        // No request is made and the form keeps its values, so the user can press
                        // Recharge again once connected.
                        Toast.makeText(Easy_Topup.this,"Network isn't available", Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });




    }

    /**
     * Returns true when there is an active network that is connected or still connecting.
     * getActiveNetworkInfo returns null when there is no default network, which gives false here.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

}
