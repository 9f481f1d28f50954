/*
 * Shows the logged-in customer's recharge history in a RecyclerView. onCreate attaches an adapter
 * over an empty list, then posts LoginActivity.code through the shared Volley queue; the reply's
 * results.history array becomes HistPojo rows appended to that same list, and the adapter is told
 * to redraw. A failed request is shown as a toast and leaves the list empty.
 */
package com.garrerix.jre.jrecharge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the logged-in customer's recharges, fetched from the top-up server with the login's code.
 */
public class Transaction extends AppCompatActivity {
    ImageButton mBackbutton;
    RecyclerView recyclerView;
    /**
     * HisAdapter is given this very list, so rows added here show once notifyDataSetChanged runs.
     */
    ArrayList<HistPojo> histPojos = new ArrayList<>();
    HisAdapter hisAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);

        mBackbutton = findViewById(R.id.backpressfree);
        mBackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        hisAdapter = new HisAdapter(histPojos, this);
        recyclerView.setAdapter(hisAdapter);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Const.Login_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    // A missing results object or history array, or any missing row key, throws
                    // JSONException; it is only logged and the adapter isn't notified, so the
                    // screen stays as it was.
                    JSONArray history = new JSONObject(response).getJSONObject("results").getJSONArray("history");
                    // Rows are appended in the order the server sends them.
                    for (int i = 0; i < history.length(); i++) {
                        JSONObject data = history.getJSONObject(i);
                        HistPojo p = new HistPojo();
                        p.company = data.getString("company");
                        p.mob = data.getString("mobile");
                        p.date = data.getString("date");
                        p.price = data.getString("price");
                        p.plan = data.getString("plan");
                        p.status = data.getString("Recharge_Status");
                        histPojos.add(p);
                    }
                    hisAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf keeps the toast from getting a null message; a VolleyError
                // without one shows the text "null".
                Toast.makeText(Transaction.this, String.valueOf(error.getMessage()), Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley form-encodes this map into the POST body when the request is sent, so
            // LoginActivity.code must be set by then.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // If no log-in has set code, String.valueOf sends the text "null".
                params.put("regvuidvdm", String.valueOf(LoginActivity.code));
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, so they may touch the adapter
        // directly.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
