/*
 * Shows the user's name and coins, a sideways menu and a profile button, and checks on every
 * resume whether a game is running. onResume connects the shared socket if it is down and asks
 * HomePresenter to resume the game. resumeGameResponse opens TableActivity when a table comes
 * back, then always asks for the profile, whose answer fills the header and AppSession. showLoader
 * and hideLoader share one loader dialog kept in mDialog.
 */
package com.altetro.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.adapter.HomeAdapter;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.presenter.HomePresenter;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppConstants;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.view.HomeView;

import io.socket.client.Socket;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the name and coin header, the menu of four screens and the way to the profile. A game in
 * progress is resumed on arrival.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, HomeView {

    /**
     * These header views are filled only by getProfileResponse.
     */
    private TextView tv_coins, tv_name;
    private ImageView iv_profile;
    private RecyclerView rv;

    /**
     * The activity itself, passed as the context to the presenter, the adapter and the dialogs.
     */
    Activity mActivity = HomeActivity.this;
    /**
     * Menu rows in the order HomeAdapter opens their screens.
     */
    private String[] strings = {"Open Tables", "Private Tables", "Account Summary", "Transfer Summary"};
    /**
     * Made on the first showLoader and reused after that; hideLoader only dismisses it.
     */
    private Dialog mDialog;
    private HomePresenter mPresenter;

    @Inject AppSession appSession;
    @Inject Socket mSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws. The screen
        // also stays on and hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_home);

        mPresenter = new HomePresenter(this, mActivity);
        // This sets appSession and mSocket, and onResume needs both. onResume always runs after
        // onCreate, so they are set by then.
        AltetroApplication.get(this).getAppComponent().inject(this);

        tv_coins = findViewById(R.id.lay_name_coin_tv_coins);
        tv_name = findViewById(R.id.lay_name_coin_tv_name);
        iv_profile = findViewById(R.id.act_home_iv_profile);
        iv_profile.setOnClickListener(this);

        rv = findViewById(R.id.act_home_rv);
        // The menu scrolls sideways, and false keeps the first entry at the left.
        rv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(new HomeAdapter(strings, R.layout.rt_home, mActivity));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Offline, no request is made and only the internet dialog shows, so the header keeps its
        // last text.
        if (InternetDetect.isConnected(mActivity)) {
            // connect is called only when the socket is down, so a live connection is left as it
            // is.
            if (!mSocket.connected()) {
                mSocket.connect();
            }
            // Starts the chain of calls: the resume answer, then the profile fetch in
            // resumeGameResponse.
            mPresenter.resumeGame(appSession.getKeyBearerToken());
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_home_iv_profile) {
            startActivity(new Intent(mActivity, ProfileActivity.class));
        }
    }

    @Override
    public void showLoader() {
        // A dialog can't be shown on a finishing or destroyed activity, so the request then goes
        // without a loader.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = AppAlertDialogs.showDialog(mActivity, false);
        }
        // show is called only when the dialog is not already showing, so a dialog that comes back
        // already shown is left alone.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void hideLoader() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * A 200 with table data opens that table; the header is filled from the profile either way.
     */
    @Override
    public void resumeGameResponse(int responseCode, String responseBody) {
        Log.e("Response Code", ">>" + responseCode);
        // Only 200 is checked; any other code goes straight to the profile fetch. If data or
        // table_data is missing, the JSONException is logged and home stays, as when no game runs.
        if (responseCode == 200) {
            try {
                JSONObject table_data = new JSONObject(responseBody).getJSONObject("data")
                        .getJSONObject("table_data");
                // Home is not finished, so leaving the table returns here, and onResume then runs
                // the check again.
                startActivity(new Intent(mActivity, TableActivity.class)
                        .putExtra("tableId", table_data.get("_id").toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This runs for every response code, so the header is filled even after a table has been
        // opened.
        if (InternetDetect.isConnected(mActivity)) {
            mPresenter.getProfile(appSession.getKeyBearerToken());
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    @Override
    public void getProfileResponse(int responseCode, String responseBody) {
        Log.e("Profile Response Code", ">>" + responseCode);
        // Any answer other than 200 leaves both the header and the session unchanged.
        if (responseCode == 200) {
            try {
                JSONObject data = new JSONObject(responseBody).getJSONObject("data");
                // All four keys must be present. A missing one throws before setNameAndAmount, so
                // the session and the header keep their old values.
                String user_name = data.getJSONObject("user_id").get("user_name").toString();
                // getInt truncates a fractional amount, e.g. 150.75 becomes 150, before it is
                // stored and shown.
                int amount = data.getJSONObject("wallet_id").getInt("amount");
                // The session keeps the amount as a string, e.g. "150".
                appSession.setNameAndAmount(user_name, data.get("first_name").toString(),
                        data.get("last_name").toString(), String.valueOf(amount));
                tv_name.setText(user_name);
                tv_coins.setText(AppConstants.decimalFormat.format(amount));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The loader is dismissed first, so the dialog is not left attached to a window that is
        // going away.
        hideLoader();
        super.onDestroy();
    }
}
