/*
 * Fills a RecyclerView with one row per HistPojo in the given list. Each row view is inflated once
 * for its holder, and each bind copies the company, mobile, date, price, plan and status text into
 * it. The status is green only for "Success" and red for any other value.
 */
package com.garrerix.jre.jrecharge;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class HisAdapter extends RecyclerView.Adapter<HisAdapter.History> {
    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder read the caller's list
     * directly.
     */
    ArrayList<HistPojo> mPojos;
    Context mContext;

    public HisAdapter(ArrayList<HistPojo> histPojos, Context context) {
        mPojos = histPojos;
        mContext = context;
   }

    public HisAdapter.History onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies the row layout's params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_hist_pojo, parent, false);


        return new History(v);
    }

    public void onBindViewHolder(HisAdapter.History holder, int position) {
        HistPojo p = mPojos.get(position);
        holder.companyName.setText(p.company);
        holder.mMob.setText(p.mob);
        holder.mDate.setText(p.date);
        holder.mRate.setText(p.price);
        holder.mPlan.setText(p.plan);
        // The match is exact and case-sensitive, so "success" or "Failed" both get the red color.
        if (p.status.equals("Success")) {
            holder.status.setTextColor(Color.parseColor("#32ab36"));
            holder.status.setText(p.status);
        } else {
            holder.status.setTextColor(Color.parseColor("#f22d06"));
            holder.status.setText(p.status);
        }

    }

    @Override
    public int getItemCount() {
        return mPojos.size();
    }

    /**
     * Finds the six TextViews once per row view, so binding only has to set text and color.
     */
    public class History extends RecyclerView.ViewHolder {

        TextView mDate, mMob, mPlan,mRate, companyName,status;

        public History(View itemView) {
            super(itemView);
            mDate = itemView.findViewById(R.id.mHisDate);
            mMob = itemView.findViewById(R.id.mHisMob);
            mRate = itemView.findViewById(R.id.mHisPrice);
            companyName = itemView.findViewById(R.id.mHisCompany);
            mPlan = itemView.findViewById(R.id.plan);
            status = itemView.findViewById(R.id.mStatus);

        }
    }
}
