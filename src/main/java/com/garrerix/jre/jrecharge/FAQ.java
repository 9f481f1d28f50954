/*
 * Shows the FAQ screen: builds three question headers with one answer each, wraps them in one
 * ExpandableAdapter, and attaches that same adapter to all four expandable lists in the layout, so
 * each list shows the same questions. Every list's expand indicator is moved to the right edge,
 * using the screen width and a dp-to-pixel helper. The back button closes the screen.
 */
package com.garrerix.jre.jrecharge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQ extends AppCompatActivity {

    ImageButton mBackbutton;

    ExpandableListView expandableListView,topupexp,thirdexpan,fourthexpan;
    ExpandableAdapter expandableAdapter;
    private List<String> listheaderdata;
    /**
     * Filled by initdata; the map is keyed by header text, so every header must be unique.
     */
    private HashMap<String,List<String>> listHashMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        DisplayMetrics metrics =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Full display width in pixels, used to place each indicator between 50 dp and 10 dp in
        // from the right edge.
        int width =metrics.widthPixels;
        expandableListView =findViewById(R.id.calling_card);
        // Example: on a screen 1080 pixels wide at density 3.0, the bounds are 1080 - 150 = 930
        // and 1080 - 30 = 1050.
        expandableListView.setIndicatorBounds(width -GetPixelFromDips(50), width -GetPixelFromDips(10));
        // initdata must run before the adapter is built, because it creates the two collections
        // the adapter keeps.
        initdata();
        expandableAdapter =new ExpandableAdapter(this,listheaderdata,listHashMap);
        expandableListView.setAdapter(expandableAdapter);

        //second
        topupexp =findViewById(R.id.secondexpan);
        topupexp.setIndicatorBounds(width -GetPixelFromDips(50), width -GetPixelFromDips(10));
        // The same adapter instance serves all four lists, so expanding a group in one list shows
        // the same answer text as in the others.
        topupexp.setAdapter(expandableAdapter);

        thirdexpan =findViewById(R.id.thirdexpan);
        thirdexpan.setIndicatorBounds(width -GetPixelFromDips(50), width -GetPixelFromDips(10));
        thirdexpan.setAdapter(expandableAdapter);

        fourthexpan =findViewById(R.id.fourthexpan);
        fourthexpan.setIndicatorBounds(width -GetPixelFromDips(50), width -GetPixelFromDips(10));
        fourthexpan.setAdapter(expandableAdapter);



        mBackbutton= findViewById(R.id.backpressfree);
        mBackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Converts a dp value to pixels by multiplying it by the density and adding 0.5 before
     * truncating, which rounds positive values to the nearest pixel: 50 dp at density 1.5 gives
     * 75.5, which truncates to 75.
     */
    public int  GetPixelFromDips(float pixels) {
        // Get the screen's density scale
        final float scale =getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }
    /**
     * Creates both collections afresh on each call and links each answer list to its header
     * through the header's text, using positions 0 to 2 in the order the headers were added.
     */
    private void initdata(){
        listheaderdata=new ArrayList<>();
        listHashMap=new HashMap<>();

        listheaderdata.add("What is TopupHub.example?");
        listheaderdata.add("Manage Payments on One Platform");
        listheaderdata.add("Recharge in over 140 countries");

        List<String> justeasyRec=new ArrayList<>();
        justeasyRec.add("No matter how many borders you cross, thanks to Recharge’s fast and safe service, you’ll easily stay in touch with one another. Recharge yours or someone else’s call credit or data 24/7 in over 140 countries. Depending on the product you choose, we’ll directly send the credit to your phone or as a recharge code by email. We make sure you’ll always stay connected.");

        List<String> oneplat=new ArrayList<>();
        oneplat.add("With TopupHub you can pay all your vendors from a single platform. Plus, you can store and manage documents and invoices, view transaction history and schedule payments.");

        List<String> conuntries=new ArrayList<>();
        conuntries.add("Below you can find the countries that TopupHub.example operates in, so look for your country! You can do this by going through the list below or filling in the country of your choice in the search bar.");


        listHashMap.put(listheaderdata.get(0),justeasyRec);
        listHashMap.put(listheaderdata.get(1),oneplat);
        listHashMap.put(listheaderdata.get(2),conuntries);
    }


}
