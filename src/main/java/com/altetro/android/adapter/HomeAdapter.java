/*
 * Shows the home menu as square tiles and starts a screen for each of the first four positions.
 * The tile size is set once in the constructor at a quarter of the screen width. The position
 * alone decides which activity a tap opens, so the order of the strings array must match that
 * mapping.
 */
package com.altetro.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.activity.AccountSummaryActivity;
import com.altetro.android.activity.BootActivity;
import com.altetro.android.activity.OpenBootActivity;
import com.altetro.android.activity.TransferSummaryActivity;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    
    private String[] strings;
    private int rowLayout;
    private Activity mActivity;
    /**
     * Shared by the name view of every row.
     */
    private RelativeLayout.LayoutParams layoutParams;
    
    
    /**
     * Constructor.
     *
     * @param strings   Array of String
     * @param rowLayout Layout Resource of the row
     * @param activity  Activity instance
     */
    public HomeAdapter(String[] strings, int rowLayout, Activity activity) {
        this.strings = strings;
        this.rowLayout = rowLayout;
        this.mActivity = activity;
        
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        
        // Both sides use the width, so tiles are square; a screen 1080 px wide gives tiles of 270
        // by 270 px.
        layoutParams = new RelativeLayout.LayoutParams(screenWidth / 4, screenWidth / 4);
    }
    
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        
        TextView tv_name;
        
        public ViewHolder(View v) {
            super(v);
            tv_name = v.findViewById(R.id.rt_home_tv_name);
        }
        
    }
    
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }
    
    
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        
        holder.tv_name.setText(strings[position]);
        // The size is set on the name view itself rather than on the row container.
        holder.tv_name.setLayoutParams(layoutParams);
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // Positions 0 to 3 open OpenBootActivity, BootActivity, AccountSummaryActivity and
                // TransferSummaryActivity in that order; a tap at any later position does nothing.
                if (position == 0) {
                    mActivity.startActivity(new Intent(mActivity, OpenBootActivity.class));
                } else if (position == 1) {
                    mActivity.startActivity(new Intent(mActivity, BootActivity.class));
                } else if (position == 2) {
                    mActivity.startActivity(new Intent(mActivity, AccountSummaryActivity.class));
                } else if (position == 3) {
                    mActivity.startActivity(new Intent(mActivity, TransferSummaryActivity.class));
                }
                
            }
        });
        
    }
    
    
    @Override
    public int getItemCount() {
        // A null array gives zero rows instead of throwing.
        return strings == null ? 0 : strings.length;
    }
    
    
}
