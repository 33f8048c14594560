/*
 * Shows boot values as tiles of equal size and opens SelectTableActivity for the tapped value. The
 * tile size is computed once in the constructor from the screen width, and every row shares it.
 */
package com.altetro.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.activity.SelectTableActivity;

public class BootAdapter extends RecyclerView.Adapter<BootAdapter.ViewHolder> {
    
    private String[] strings;
    private int rowLayout;
    private Activity mActivity;
    /**
     * One instance is set on every row's container, so all tiles get the same width and height.
     */
    private RelativeLayout.LayoutParams layoutParams;
    
    
    /**
     * Constructor.
     *
     * @param strings   Array of String
     * @param rowLayout Layout Resource of the row
     * @param activity  Activity instance
     */
    public BootAdapter(String[] strings, int rowLayout, Activity activity) {
        this.strings = strings;
        this.rowLayout = rowLayout;
        this.mActivity = activity;
        
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        
        // Height comes from width at a 4:3 ratio, and the real screen height is overwritten; a
        // screen 1080 px wide gives 1440, and dividing both by 5 gives tiles of 216 by 288 px.
        screenHeight = (screenWidth * 4) / 3;
        
        layoutParams = new RelativeLayout.LayoutParams(screenWidth / 5, screenHeight / 5);
    }
    
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        
        LinearLayout ll;
        TextView tv_name;
        TextView tv_next;
        
        
        public ViewHolder(View v) {
            super(v);
            
            ll = v.findViewById(R.id.rt_boot_ll);
            tv_name = v.findViewById(R.id.rt_boot_tv_name);
            tv_next = v.findViewById(R.id.rt_boot_tv_next);
        }
        
    }
    
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }
    
    
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        
        holder.ll.setLayoutParams(layoutParams);
        
        // The label puts a fixed symbol and a space before the value, but the click below sends
        // only the bare string under the key bootValue.
        holder.tv_name.setText("\u20b9 " + strings[position]);
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                mActivity.startActivity(new Intent(mActivity, SelectTableActivity.class)
                        .putExtra("bootValue", strings[position]));
                
            }
            
        });
        
    }
    
    
    @Override
    public int getItemCount() {
        // A null array gives zero rows instead of throwing.
        return strings == null ? 0 : strings.length;
    }
    
    
}
