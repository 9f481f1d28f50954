/*
 * Lazily builds one Volley RequestQueue and hands it to every caller, so all screens' requests
 * share one queue and its worker threads.
 */
package com.garrerix.jre.jrecharge;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the app. It is built on the application context, so no
 * activity is kept alive by it.
 */
public class MySingleton {
    private static MySingleton mInstance;
    private RequestQueue requestQueue;

    private MySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two first calls can't build two queues; once the queue exists, the context
     * passed in later calls is ignored.
     */
    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
