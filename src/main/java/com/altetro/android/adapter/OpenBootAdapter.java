/*
 * Shows a list of boot values, each in a cell sized from the screen width, and joins an open table
 * for the value a user taps. A tap sends a JSON body carrying boot_value through an
 * OpenBootPresenter, which reports back to this adapter as its OpenBootView. On a 200 answer the
 * adapter opens TableActivity for the returned table id, and on a 400 it shows the server's
 * message. The loader dialog is created on first use and then reused.
 */
package com.altetro.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.altetro.android.R;
import com.altetro.android.activity.TableActivity;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.presenter.OpenBootPresenter;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.view.OpenBootView;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenBootAdapter extends RecyclerView.Adapter<OpenBootAdapter.ViewHolder> implements OpenBootView {

    private String[] strings;
    private int rowLayout;
    private Activity mActivity;
    private Dialog mDialog;
    private RelativeLayout.LayoutParams layoutParams;
    private OpenBootPresenter mPresenter;

    @Inject
    AppSession appSession;

    @Override
    public void showLoader() {
        // Nothing is shown once the activity is finishing or destroyed, because its window is
        // going away.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = AppAlertDialogs.showDialog(mActivity, false);
            mDialog.show();
        } else if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void hideLoader() {
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void getProfileResponse(int responseCode, String responseBody) {

    }

    /**
     * On 200 the table id is read from data._id and passed as the tableId extra, and on 400
     * data.message is shown in a toast. Other codes do nothing, and a body missing those keys only
     * prints the JSON error.
     */
    @Override
    public void getJoinOpenTableResponse(int responseCode, String responseBody) {
        Log.e("Response Code",">>"+responseCode);
        Log.e("Response Body",">>"+responseBody);
        if (responseCode==200){
            try {
                String table_id=new JSONObject(responseBody).getJSONObject("data").get("_id").toString();
                mActivity.startActivity(new Intent(mActivity, TableActivity.class).putExtra("tableId",table_id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (responseCode==400){
            try {
                String message=new JSONObject(responseBody).getJSONObject("data").get("message").toString();
                Toast.makeText(mActivity,"Error "+message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resumeGameResponse(int responseCode, String responseBody) {

    }

    /**
     * Injection happens here so that appSession is ready before any cell is tapped.
     */
    public OpenBootAdapter(String[] strings, int rowLayout, Activity mActivity) {
        this.strings = strings;
        this.rowLayout = rowLayout;
        this.mActivity = mActivity;
        this.mPresenter = new OpenBootPresenter(this, mActivity);
        AltetroApplication.get(mActivity).getAppComponent().inject(this);
        // The metrics come from the activity's default display, so the cell size follows the full
        // screen width rather than the list's own width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // The cell size is derived from the screen width with a 3:4 aspect ratio. For example, a
        // width of 1080 gives newHeight 1440 and a cell of 216x288.
        int newHeight = width * 4 / 3;
        // Each side is a fifth, truncated by integer division: a width of 720 gives newHeight 960
        // and a cell of 144x192.
        layoutParams = new RelativeLayout.LayoutParams(width / 5, newHeight / 5);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every row receives the one params object built in the constructor, so all cells share
        // one size.
        holder.ll.setLayoutParams(layoutParams);
        // The boot value is shown after a rupee sign, and the raw string without that sign is what
        // a tap sends.
        holder.tv_name.setText("₹ "+strings[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetDetect.isConnected(mActivity)) {
                    JsonObject jsonObject=new JsonObject();
                    // The boot value goes to the server as the string from the array, not as a
                    // number.
                    jsonObject.addProperty("boot_value",strings[position]);
                    mPresenter.joinOpenTable(appSession.getKeyBearerToken(),jsonObject);
                } else {
                    AppAlertDialogs.showInternetDialog(mActivity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return (null == strings ? 0 : strings.length);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_next;
        LinearLayout ll;

        public ViewHolder(View v) {
            super(v);

            ll = v.findViewById(R.id.rt_boot_ll);
            tv_name = v.findViewById(R.id.rt_boot_tv_name);
            tv_next = v.findViewById(R.id.rt_boot_tv_next);
        }
    }
}
