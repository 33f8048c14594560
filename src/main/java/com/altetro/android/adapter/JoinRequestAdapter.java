/*
 * Lists pending join requests for a table as rows with a name, an avatar, and accept and reject
 * buttons, and sends each answer through a TablePresenter that reports back to this adapter as its
 * TableView. A click passes along the row's position with the request id, and the matching
 * response callback removes that row when the answer succeeds. The isAnswering flag lets only one
 * answer be in flight at a time. The adapter must be built with a TableActivity, whose tableId
 * every answer carries.
 */
package com.altetro.android.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.activity.TableActivity;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.model.JoinRequest;
import com.altetro.android.presenter.TablePresenter;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.view.TableView;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

public class JoinRequestAdapter extends RecyclerView.Adapter<JoinRequestAdapter.ViewHolder> implements TableView {

    private List<JoinRequest> joinRequestList;
    private int rowLayout;
    private JoinRequestAdapterInterface mListener;
    private Activity mActivity;
    private Dialog mDialog;
    private TablePresenter mPresenter;
    /**
     * True while an accept or reject is on its way; its answer removes the row by the position
     * that was clicked, so no other answer may start until it has come back.
     */
    private boolean isAnswering = false;

    @Inject
    AppSession appSession;

    /**
     * Creates the loader dialog on first use and only reshows it afterwards, so one dialog serves
     * every call. Nothing happens once the activity is finishing or destroyed, because a window
     * that is going away cannot show a dialog.
     */
    @Override
    public void showLoader() {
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

    /**
     * Dismisses only a dialog that exists and is showing, so calling this before any showLoader,
     * or twice in a row, does nothing.
     */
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
     * These TableView callbacks are left empty because this adapter acts only on the accept and
     * reject answers.
     */
    @Override
    public void packResponse(int responseCode, String responseBody) {

    }

    @Override
    public void resumeGameResponse(int responseCode, String responseBody) {

    }

    @Override
    public void startGameResponse(int responseCode, String responseBody) {

    }

    @Override
    public void seeCardResponse(int responseCode, String responseBody) {

    }

    @Override
    public void showCardResponse(int responseCode, String responseBody) {

    }

    @Override
    public void sideShowResponse(int responseCode, String responseBody) {

    }

    @Override
    public void sideShowAcceptResponse(int responseCode, String responseBody) {

    }

    @Override
    public void sideShowRejectResponse(int responseCode, String responseBody) {

    }

    @Override
    public void blindChaalResponse(int responseCode, String responseBody) {

    }

    @Override
    public void normalChaalResponse(int responseCode, String responseBody) {

    }


    @Override
    public void getjoinRequestResponse(int responseCode, String responseBody) {

    }

    /**
     * Clears isAnswering for every response code, so a failed answer unlocks the buttons again,
     * while only a 200 removes the row.
     */
    @Override
    public void getAcceptRequestResponse(int responseCode, String responseBody, int position) {
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);
        isAnswering = false;
        if (responseCode == 200) {
            // Only one answer is on its way at a time, so the list has not changed since the
            // click and this position is still the clicked row.
            joinRequestList.remove(position);
            // A full rebind is needed because each row's click listeners captured their position
            // at bind time. After row 1 of 3 is removed, the old row 2 is rebound as row 1, so its
            // clicks point at the right entry.
            notifyDataSetChanged();
        }
    }

    @Override
    public void getRejectRequestResponse(int responseCode, String responseBody, int position) {
        // Works like the accept answer: the flag is cleared on any code, and the clicked row is
        // removed only on 200.
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);
        isAnswering = false;
        if (responseCode == 200) {
            joinRequestList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void getLeaveTableResponse(int responseCode, String responseBody) {

    }

    public interface JoinRequestAdapterInterface {
        void onJoinRequestAdapterClick(int position, String s);
    }

    /**
     * Injection runs here so that appSession is set before any row can be clicked. The presenter
     * gets this adapter as its view, so its answers come back to the callbacks above.
     */
    public JoinRequestAdapter(JoinRequestAdapterInterface mListener, List<JoinRequest> joinRequestList, int rowLayout, Activity mActivity) {
        this.mListener = mListener;
        this.joinRequestList = joinRequestList;
        this.rowLayout = rowLayout;
        this.mActivity = mActivity;
        this.mPresenter = new TablePresenter(this, mActivity);
        AltetroApplication.get(mActivity).getAppComponent().inject(this);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row layout given to the constructor must contain the four view ids that ViewHolder
        // looks up.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_name.setText(joinRequestList.get(position).getUser_name());
        // A null or empty image URL falls back to the bundled avatar. Otherwise Picasso crops the
        // image to 100 by 100 and, because of onlyScaleDown, never enlarges a smaller picture.
        if (joinRequestList.get(position).getProfile_image() != null && !joinRequestList.get(position).getProfile_image().equals("")) {
            Picasso.get().load(joinRequestList.get(position).getProfile_image()).resize(100, 100).centerCrop().onlyScaleDown().into(holder.iv);
        } else {
            Picasso.get().load(R.drawable.ic_avatar).into(holder.iv);
        }
        holder.tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click while an answer is in flight is dropped, which keeps the clicked
                // position valid until the answer removes that row.
                if (isAnswering) {
                    return;
                }
                // Connectivity is checked before the flag is set, so an offline click only shows
                // the internet dialog and leaves the buttons usable.
                if (InternetDetect.isConnected(mActivity)) {
                    isAnswering = true;
                    // The cast requires mActivity to be a TableActivity, and the position travels
                    // with the request so the callback knows which row to remove.
                    mPresenter.acceptRequest(appSession.getKeyBearerToken(), ((TableActivity)mActivity).tableId, joinRequestList.get(position).get_id(),position);
                } else {
                    AppAlertDialogs.showInternetDialog(mActivity);
                }
            }
        });

        holder.tv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnswering) {
                    return;
                }
                if (InternetDetect.isConnected(mActivity)) {
                    isAnswering = true;
                    mPresenter.rejectRequest(appSession.getKeyBearerToken(), ((TableActivity)mActivity).tableId, joinRequestList.get(position).get_id(),position);
                } else {
                    AppAlertDialogs.showInternetDialog(mActivity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return (null == joinRequestList ? 0 : joinRequestList.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_accept, tv_reject;
        ImageView iv;

        public ViewHolder(View v) {
            super(v);
            iv = v.findViewById(R.id.rt_join_req_iv);
            tv_name = v.findViewById(R.id.rt_join_req_tv_name);
            tv_accept = v.findViewById(R.id.rt_join_req_tv_accept);
            tv_reject = v.findViewById(R.id.rt_join_req_tv_reject);
        }
    }
}
