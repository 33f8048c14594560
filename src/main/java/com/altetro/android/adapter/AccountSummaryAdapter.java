/*
 * Binds account history rows to a RecyclerView, drawing position 0 as a fixed column header
 * instead of data. Each later position reads the AccountSummary at the same index, so the list's
 * first entry is never shown and the row number equals the position. Amounts, balance and pot
 * value go through AppConstants.decimalFormat, and the numeric codes for transaction type and game
 * mode are turned into text labels.
 */
package com.altetro.android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.model.AccountSummary;
import com.altetro.android.util.AppConstants;

import java.util.List;

public class AccountSummaryAdapter extends RecyclerView.Adapter<AccountSummaryAdapter.ViewHolder> {
    
    /**
     * Kept by reference from the constructor, and getItemCount reads its size on each call.
     */
    private List<AccountSummary> accountSummaryList;
    private int rowLayout;
    private Activity mActivity;
    
    
    public AccountSummaryAdapter(List<AccountSummary> accountSummaryList, int rowLayout,
                                 Activity activity) {
        this.accountSummaryList = accountSummaryList;
        this.rowLayout = rowLayout;
        this.mActivity = activity;
    }
    
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        
        TextView tv_id;
        TextView tv_game_mode_code;
        TextView tv_game_time;
        TextView tv_pot_value;
        TextView tv_debit;
        TextView tv_credit;
        TextView tv_table_type_index_boot;
        TextView tv_balance;
        
        
        public ViewHolder(View v) {
            super(v);
            
            tv_id = v.findViewById(R.id.rt_acc_sum_tv_id);
            tv_game_mode_code = v.findViewById(R.id.rt_acc_sum_tv_game_mode_code);
            tv_game_time = v.findViewById(R.id.rt_acc_sum_tv_game_time);
            tv_pot_value = v.findViewById(R.id.rt_acc_sum_tv_pot_value);
            tv_debit = v.findViewById(R.id.rt_acc_sum_tv_debit);
            tv_credit = v.findViewById(R.id.rt_acc_sum_tv_credit);
            tv_table_type_index_boot = v.findViewById(R.id.rt_acc_sum_tv_table_type_index_boot);
            tv_balance = v.findViewById(R.id.rt_acc_sum_tv_balance);
            
        }
        
    }
    
    
    @Override
    public AccountSummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                         int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }
    
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        
        if (position == 0) {
            
            // The header text is set on every bind at position 0, because a recycled holder may
            // still hold data values.
            holder.tv_id.setText("No.");
            holder.tv_game_mode_code.setText("Game Mode / Code");
            holder.tv_table_type_index_boot.setText("Table / Boot");
            holder.tv_game_time.setText("Playing Time");
            holder.tv_debit.setText("Debit");
            holder.tv_credit.setText("Credit");
            holder.tv_balance.setText("Balance");
            holder.tv_pot_value.setText("Pot Amount");
            
        } else {
            
            // The position doubles as the row number: the data row at position 3 shows 3.
            holder.tv_id.setText(String.valueOf(position));
            
            holder.tv_game_time.setText(AppConstants.convertTimeStamp
                    (accountSummaryList.get(position).getGame_time()));
            
            // Type 1 fills the debit column and type 2 the credit column; any other value writes
            // the same literal text into both.
            if (accountSummaryList.get(position).getType().equals("1")) {
                // Integer.parseInt needs a plain integer string, and a NumberFormatException here
                // is not caught, unlike for the pot value below.
                holder.tv_debit.setText(AppConstants.decimalFormat.format(Integer.parseInt
                        (accountSummaryList.get(position).getAmount())));
                holder.tv_credit.setText("-");
            } else if (accountSummaryList.get(position).getType().equals("2")) {
                holder.tv_debit.setText("-");
                holder.tv_credit.setText(AppConstants.decimalFormat.format(Integer.parseInt
                        (accountSummaryList.get(position).getAmount())));
            } else {
                holder.tv_debit.setText("else");
                holder.tv_credit.setText("else");
            }
            
            holder.tv_balance.setText(AppConstants.decimalFormat.format(Integer.parseInt
                    (accountSummaryList.get(position).getBalance())));
            
            // A pot value of 1500 is parsed and formatted, while text that fails to parse is shown
            // exactly as stored.
            try {
                holder.tv_pot_value.setText(AppConstants.decimalFormat.format(Integer.parseInt
                        (accountSummaryList.get(position).getPot_value())));
            } catch (NumberFormatException e) {
                holder.tv_pot_value.setText(accountSummaryList.get(position).getPot_value());
            }
            
            // Table type and starting boot value are joined with a slash, with no formatting.
            holder.tv_table_type_index_boot.setText(accountSummaryList.get(position).getTable_type() + " / " + accountSummaryList.get(position).getStarting_boot_value());
            
            // Game modes 1 to 4 map to fixed labels followed by the game code; any other mode
            // shows a dash and no code.
            if (accountSummaryList.get(position).getGame_mode().equals("1")) {
                holder.tv_game_mode_code.setText("Normal / " + accountSummaryList.get(position).getGame_code());
            } else if (accountSummaryList.get(position).getGame_mode().equals("2")) {
                holder.tv_game_mode_code.setText("Jhandu / " + accountSummaryList.get(position).getGame_code());
            } else if (accountSummaryList.get(position).getGame_mode().equals("3")) {
                holder.tv_game_mode_code.setText("High Card / " + accountSummaryList.get(position).getGame_code());
            } else if (accountSummaryList.get(position).getGame_mode().equals("4")) {
                holder.tv_game_mode_code.setText("Low Card / " + accountSummaryList.get(position).getGame_code());
            } else {
                holder.tv_game_mode_code.setText("-");
            }
            
        }
        
    }
    
    
    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return accountSummaryList == null ? 0 : accountSummaryList.size();
    }
    
    
}
