/*
 * Lists tables, colouring each row and its free seat count by the table's status code, and asks to
 * join when a row with status "1" or "3" is tapped. The join goes through a SelectTablePresenter,
 * which reports back to this adapter as its SelectTableView. The answer either opens
 * TableActivity, shows the host activity's info dialog when the reply carries isRequest, or
 * explains a refusal, so the adapter must be built with a SelectTableActivity.
 */
package com.altetro.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altetro.android.R;
import com.altetro.android.activity.SelectTableActivity;
import com.altetro.android.activity.TableActivity;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.model.Table;
import com.altetro.android.presenter.SelectTablePresenter;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.view.SelectTableView;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class TableAdapter extends RecyclerView.Adapter<TableAdapter.ViewHolder> implements SelectTableView {

    private List<Table> tableList;
    private int rowLayout;
    private Activity mActivity;
    private Dialog mDialog;
    private SelectTablePresenter mPresenter;

    @Inject
    AppSession appSession;

    @Override
    public void showLoader() {
        // Creates the dialog once and reshows it afterwards, and does nothing once the activity is
        // finishing or destroyed.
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

    /**
     * These callbacks are left empty because this adapter handles only the join answer.
     */
    @Override
    public void getProfileResponse(int responseCode, String responseBody) {

    }

    @Override
    public void getTableResponse(int responseCode, String responseBody) {

    }

    @Override
    public void joinTableResponse(int responseCode, String responseBody) {
        Log.e("Response Code",">>"+responseCode);
        Log.e("Response Body",">>"+responseBody);
        if (responseCode==200){
            try {
                JSONObject jsonObject=new JSONObject(responseBody).getJSONObject("data");
                // The table id defaults to an empty string when data has no _id, and that empty
                // value is still passed on as the tableId extra.
                String table_id="";
                if (jsonObject.has("_id")){
                    table_id=jsonObject.get("_id").toString();
                }
                // Only the presence of isRequest matters, not its value, and when it is present
                // the info dialog replaces opening the table.
                if (jsonObject.has("isRequest")){
                    ((SelectTableActivity)mActivity).showInfoDialog();
                }else {
                    mActivity.startActivity(new Intent(mActivity, TableActivity.class).putExtra("tableId",table_id));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (responseCode==403){
            // A 403 only shows a toast, and codes other than 200, 400 and 403 do nothing.
            Toast.makeText(mActivity,"Request sent again", Toast.LENGTH_SHORT).show();
        }else if (responseCode==400){
            // The minimum is the host's bootValue times 20, so a boot value of "50" gives 1000
            // coins. bootValue must parse as an integer or parseInt throws.
            int minimumCoins=Integer.parseInt(((SelectTableActivity)mActivity).bootValue)*20;
            AppAlertDialogs.showGeneralDialog(mActivity,true,"Info","Minimum coins required to play on this table is "+minimumCoins+".").show();
        }
    }

    @Override
    public void resumeGameResponse(int responseCode, String responseBody) {

    }

    /**
     * Injection happens here so that appSession is set before any row is tapped.
     */
    public TableAdapter(List<Table> tableList, int rowLayout, Activity mActivity) {
        this.tableList = tableList;
        this.rowLayout = rowLayout;
        this.mActivity = mActivity;
        this.mPresenter = new SelectTablePresenter(this, mActivity);
        AltetroApplication.get(mActivity).getAppComponent().inject(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Table table = tableList.get(position);
        // Tables are numbered from 1 by their list position, not by any id.
        holder.tv_num.setText("Table - " + (position + 1));
        // Status codes: "1" is bookable with 5 free seats shown, "2" is full with 0 shown, and "3"
        // is reserved with 5 minus the players shown. The seat limit is 5.
        if (table.getStatus().equalsIgnoreCase("1")) {
            holder.ll.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_table_book));
            holder.tv_book.setVisibility(View.VISIBLE);
            holder.tv_send_req.setVisibility(View.GONE);
            holder.tv_available.setText("5");
        } else if (table.getStatus().equalsIgnoreCase("2")) {
            holder.ll.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_table_full));
            holder.tv_book.setVisibility(View.GONE);
            holder.tv_send_req.setVisibility(View.GONE);
            holder.tv_available.setText("0");
        } else if (table.getStatus().equalsIgnoreCase("3")) {
            holder.ll.setBackground(mActivity.getResources().getDrawable(R.drawable.ic_table_reserve));
            holder.tv_book.setVisibility(View.GONE);
            holder.tv_send_req.setVisibility(View.VISIBLE);
            // Free seats are 5 minus the current players, so a table with 3 players shows 2.
            holder.tv_available.setText(String.valueOf(5-table.getTotal_players()));
        }
        // A status other than "1", "2" or "3" changes none of the views above, so a recycled row
        // keeps what its last bind set. A table with no admin shows "Book" in the admin slot.
        if (table.getTable_admin() == null) {
            holder.tv_admin_name.setText("Book");
        } else {
            holder.tv_admin_name.setText(table.getTable_admin().getUser_name());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses "1" and "3" both send the same join call, and the answer decides
                // between opening the table and a request. A tap on "2" or any other status is
                // ignored.
                if (table.getStatus().equalsIgnoreCase("1")) {
                    if (InternetDetect.isConnected(mActivity)) {
                        // Connectivity is checked first, so an offline tap only shows the internet
                        // dialog.
                        mPresenter.joinTable(appSession.getKeyBearerToken(), tableList.get(position).get_id());
                    } else {
                        AppAlertDialogs.showInternetDialog(mActivity);
                    }
                } else if (!table.getStatus().equalsIgnoreCase("2") && table.getStatus().equalsIgnoreCase("3")) {
                    if (InternetDetect.isConnected(mActivity)) {
                        mPresenter.joinTable(appSession.getKeyBearerToken(), tableList.get(position).get_id());
                    } else {
                        AppAlertDialogs.showInternetDialog(mActivity);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null == tableList ? 0 : tableList.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_num, tv_admin_name, tv_available, tv_limit, tv_send_req, tv_book;
        LinearLayout ll;

        /**
         * The row layout must provide all seven ids looked up here.
         */
        public ViewHolder(View v) {
            super(v);
            tv_num = v.findViewById(R.id.rt_table_tv_num);
            tv_admin_name = v.findViewById(R.id.rt_table_tv_admin_name);
            tv_available = v.findViewById(R.id.rt_table_tv_available);
            tv_limit = v.findViewById(R.id.rt_table_tv_limit);
            tv_send_req = v.findViewById(R.id.rt_table_tv_send_req);
            tv_book = v.findViewById(R.id.rt_table_tv_book);
            ll = v.findViewById(R.id.rt_table_ll);
        }
    }
}
