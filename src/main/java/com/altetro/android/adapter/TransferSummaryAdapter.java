/*
 * Binds a list of transfer summaries to RecyclerView rows laid out as a table. Position 0 is
 * always bound as the column header row. Each later position reads the list element at that same
 * index, so the item count equals the list size and the element at index 0 is never shown. For
 * each data row, the amount is parsed as an integer and formatted, the type code is mapped to a
 * label, and the timestamp is converted through AppConstants.
 */
package com.altetro.android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.model.TransferSummary;
import com.altetro.android.util.AppConstants;

import java.util.List;

public class TransferSummaryAdapter extends RecyclerView.Adapter<TransferSummaryAdapter.ViewHolder> {


    private List<TransferSummary> transferSummaryList;
    private int rowLayout;
    private RelativeLayout.LayoutParams layoutParams;
    private Activity mActivity;

    public TransferSummaryAdapter(List<TransferSummary> transferSummaryList, int rowLayout, Activity mActivity) {
        this.transferSummaryList = transferSummaryList;
        this.rowLayout = rowLayout;
        this.mActivity = mActivity;

    }

    /**
     * Looks up the five cells once, when a row is inflated. rowLayout must contain all five ids;
     * otherwise findViewById returns null and binding fails with a NullPointerException.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_id;
        TextView tv_des;
        TextView tv_transaction_type;
        TextView tv_amount;
        TextView tv_time;


        public ViewHolder(View v) {
            super(v);
            tv_id = v.findViewById(R.id.rt_tran_sum_tv_id);
            tv_des = v.findViewById(R.id.rt_tran_sum_tv_des);
            tv_transaction_type = v.findViewById(R.id.rt_tran_sum_tv_transaction_type);
            tv_amount = v.findViewById(R.id.rt_tran_sum_tv_amount);
            tv_time = v.findViewById(R.id.rt_tran_sum_tv_time);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The first row is used as the column header
        if (position == 0) {
            holder.tv_id.setText("No.");
            holder.tv_des.setText("Description");
            holder.tv_transaction_type.setText("Type");
            holder.tv_amount.setText("Amount");
            holder.tv_time.setText("Date/Time");
        } else {
            // The position doubles as the row number, so the first data row shows 1 because the
            // header takes 0.
            holder.tv_id.setText(String.valueOf(position));
            holder.tv_des.setText(transferSummaryList.get(position).getDescription());
            // The amount string must hold a whole number: "1500" parses and is formatted by
            // decimalFormat, while "12.50" throws NumberFormatException.
            holder.tv_amount.setText(AppConstants.decimalFormat.format(Integer.parseInt(transferSummaryList.get(position).getAmount())));

            // Types other than "1" or "2" show "-", so a recycled row keeps nothing of the
            // previous binding.
            if (transferSummaryList.get(position).getType().equals("1")) {
                holder.tv_transaction_type.setText("Debit");
            } else if (transferSummaryList.get(position).getType().equals("2")) {
                holder.tv_transaction_type.setText("Credit");
            } else {
                holder.tv_transaction_type.setText("-");
            }
            holder.tv_time.setText(AppConstants.convertTimeStamp(transferSummaryList.get(position).getCreatedAt()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so not even the header is shown.
        return transferSummaryList == null ? 0 : transferSummaryList.size();
    }
}
