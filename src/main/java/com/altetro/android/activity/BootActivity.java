/*
 * Lists four fixed coin values in a horizontal RecyclerView and shows the user's name and coin
 * count. Each connected resume asks BootPresenter to resume a game, passing the session's bearer
 * token. If the 200 response carries data.table_data._id, TableActivity is started with that value
 * as the tableId extra. resumeGameResponse then asks for the profile whatever the outcome, and
 * getProfileResponse writes the name and amount into AppSession and the header views.
 */
package com.altetro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altetro.android.R;
import com.altetro.android.adapter.BootAdapter;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.presenter.BootPresenter;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppConstants;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.view.BootView;

import io.socket.client.Socket;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class BootActivity extends AppCompatActivity implements View.OnClickListener, BootView {

    private LinearLayout ll_back;
    private TextView tv_coins, tv_name;
    private RecyclerView rv;

    Activity mActivity = BootActivity.this;
    /**
     * Fixed values handed straight to BootAdapter; this class reads them nowhere else.
     */
    private String[] strings = {"50", "100", "200", "500"};
    private BootPresenter mPresenter;

    @Inject AppSession appSession;
    @Inject Socket mSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_boot);

        mPresenter = new BootPresenter(this, mActivity);
        // Injection fills appSession before onResume reads the bearer token from it.
        AltetroApplication.get(this).getAppComponent().inject(this);

        initViews();
    }

    private void initViews() {
        ll_back = findViewById(R.id.act_boot_ll_back);
        ll_back.setOnClickListener(BootActivity.this);

        tv_coins = findViewById(R.id.lay_name_coin_tv_coins);
        tv_name = findViewById(R.id.lay_name_coin_tv_name);

        rv = findViewById(R.id.act_boot_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(new BootAdapter(strings, R.layout.rt_boot, mActivity));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a connection only the dialog is shown, so neither the game check nor the profile
        // request runs.
        if (InternetDetect.isConnected(mActivity)) {
            mPresenter.resumeGame(appSession.getKeyBearerToken());
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    /**
     * Empty: this screen shows no loading dialog, so both BootView loader callbacks do nothing and
     * the hideLoader call in onDestroy has no effect.
     */
    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_boot_ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key finishes the screen, the same as the on-screen back container.
        finish();
    }

    @Override
    public void resumeGameResponse(int responseCode, String responseBody) {
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);

        if (responseCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject table_data = data.getJSONObject("table_data");
                String tableId = table_data.get("_id").toString();
                // This activity is not finished, so leaving the table returns here, and onResume
                // checks for a game again.
                mActivity.startActivity(new Intent(mActivity, TableActivity.class)
                        .putExtra("tableId", tableId));
            } catch (JSONException e) {
                // A body without data.table_data, or without its _id, lands here and opens no
                // table.
                e.printStackTrace();
                Log.e("JSONException", e.getMessage());
            }
        }
        // Reached for every response code and after a parse failure, so the profile is requested
        // after each resume-game response while online.
        if (InternetDetect.isConnected(mActivity)) {
            mPresenter.getProfile(appSession.getKeyBearerToken());
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    @Override
    public void getProfileResponse(int responseCode, String responseBody) {
        Log.e("Profile Response Code", ">>" + responseCode);
        Log.e("Profile Response Body", ">>" + responseBody);

        if (responseCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject user_id = data.getJSONObject("user_id");
                JSONObject wallet_id = data.getJSONObject("wallet_id");

                int amount = wallet_id.getInt("amount");
                String user_name = user_id.get("user_name").toString();
                String firstName = data.get("first_name").toString();
                String lastName = data.get("last_name").toString();

                // Reads the same profile fields as the account summary screen; here the user name
                // and the formatted amount fill the name and coin header.
                appSession.setNameAndAmount(user_name, firstName, lastName, String.valueOf(amount));
                tv_name.setText(user_name);
                tv_coins.setText(AppConstants.decimalFormat.format(amount));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        hideLoader();
        super.onDestroy();
    }
}
