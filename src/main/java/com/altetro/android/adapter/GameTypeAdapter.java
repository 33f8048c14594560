/*
 * Shows game type names as tiles of equal size and reports each tap by position to the
 * GameTypeAdapterInterface listener, which decides what happens. The tile size is computed once in
 * the constructor from the screen width.
 */
package com.altetro.android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altetro.android.R;

public class GameTypeAdapter extends RecyclerView.Adapter<GameTypeAdapter.ViewHolder> {
    
    private String[] strings;
    private int rowLayout;
    private Activity mActivity;
    private RelativeLayout.LayoutParams layoutParams;
    
    
    /**
     * Interface for communication from Adapter to Activity.
     */
    public interface GameTypeAdapterInterface {
        /**
         * Receives the adapter position of the tapped tile, which is also its index in the strings
         * array.
         */
        void onGameTypeAdapterItemClick(int position);
    }
    
    
    /**
     * Called on every tap with no null check, so the constructor must be given a listener.
     */
    private GameTypeAdapterInterface mListener;
    
    
    /**
     * Constructor.
     *
     * @param strings   Array of String
     * @param rowLayout Layout Resource of the row
     * @param activity  Activity instance
     */
    public GameTypeAdapter(GameTypeAdapterInterface listener, String[] strings,
                           int rowLayout, Activity activity) {
        
        mListener = listener;
        
        this.strings = strings;
        this.rowLayout = rowLayout;
        this.mActivity = activity;
        
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        
        // Height is three quarters larger than width rather than the real screen height; a width
        // of 1080 px gives 1440, so tiles are 216 by 288 px after dividing both by 5.
        screenHeight = (screenWidth * 4) / 3;
        
        layoutParams = new RelativeLayout.LayoutParams(screenWidth / 5, screenHeight / 5);
    }
    
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        
        LinearLayout ll;
        TextView tv_name;
        
        
        public ViewHolder(View v) {
            super(v);
            ll = v.findViewById(R.id.rt_game_type_ll);
            tv_name = v.findViewById(R.id.rt_game_type_tv_name);
        }
        
    }
    
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }
    
    
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        
        // The one shared params object is set on each bound row, so every tile has the same size.
        holder.ll.setLayoutParams(layoutParams);
        
        holder.tv_name.setText(strings[position]);
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                mListener.onGameTypeAdapterItemClick(position);
            }
        });
        
    }
    
    
    @Override
    public int getItemCount() {
        // A null array gives zero rows instead of throwing.
        return strings == null ? 0 : strings.length;
    }
    
    
}
