/*
 * Sets up a full-screen screen that shows the player's name and coin balance above a horizontal
 * list built from five fixed amounts. onCreate creates the presenter with this activity as its
 * view, then injects the session and socket, then binds the views. Each onResume asks the
 * presenter for the profile using the session's bearer token, or shows an internet dialog when
 * there is no connection. Responses come back through the view callbacks. A 200 profile response
 * is parsed, saved to the session and shown. A 200 resume response opens TableActivity with the
 * table id.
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
import com.altetro.android.adapter.OpenBootAdapter;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.presenter.OpenBootPresenter;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppConstants;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.view.OpenBootView;

import io.socket.client.Socket;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenBootActivity extends AppCompatActivity implements View.OnClickListener, OpenBootView{

    private LinearLayout ll_back;
    private RecyclerView rv;

    private OpenBootPresenter mPresenter;
    /**
     * Holds the same object as this. It is passed wherever an Activity or Context is needed: the
     * presenter, the adapter, the connectivity check and the dialogs.
     */
    Activity mActivity = this;

    private TextView tv_coins,tv_name;

    @Inject
    AppSession appSession;

    @Inject
    Socket mSocket;


    /**
     * Holds the amounts handed to the adapter, one list item for each entry.
     */
    private String[] strings = {
            "20",
            "50",
            "100",
            "200",
            "500"
    } ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_open_boot);
        mPresenter = new OpenBootPresenter(this,mActivity);
        // appSession stays null until this injection runs. It is first read in onResume, which
        // always comes after onCreate finishes.
        AltetroApplication.get(this).getAppComponent().inject(this);
        initViews();
    }

    private void initViews(){
        ll_back = findViewById(R.id.act_open_boot_ll_back);
        ll_back.setOnClickListener(this);

        tv_coins = findViewById(R.id.lay_name_coin_tv_coins);
        tv_name = findViewById(R.id.lay_name_coin_tv_name);
        rv = findViewById(R.id.act_open_boot_rv);


        // The list scrolls horizontally, and the false argument keeps items in their normal,
        // unreversed order.
        LinearLayoutManager llm = new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false);
        rv.setLayoutManager(llm);

        OpenBootAdapter openBootAdapter = new OpenBootAdapter(strings,R.layout.rt_boot,mActivity);

        rv.setAdapter(openBootAdapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is fetched again on every resume, so coming back to this screen refreshes
        // the name and balance.
        if (InternetDetect.isConnected(mActivity)) {
            mPresenter.getProfile(appSession.getKeyBearerToken());
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.act_open_boot_ll_back:
                finish();
                break;
        }

    }

    /**
     * The back key closes the screen, just like tapping the back layout.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void getJoinOpenTableResponse(int responseCode, String responseBody) {

    }

    /**
     * This method expects a body shaped like {"data":{"table_data":{"_id":...}}}. Any code other
     * than 200 is ignored. A missing key throws JSONException, which is logged, and no table is
     * opened.
     */
    @Override
    public void resumeGameResponse(int responseCode, String responseBody) {
        Log.e("Response Code",">>"+responseCode);
        Log.e("Response Body",">>"+responseBody);

        if(responseCode==200){
            try {
                JSONObject jsonObject = new JSONObject(responseBody);

                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject table_data = data.getJSONObject("table_data");


                String tableId = table_data.get("_id").toString();

                mActivity.startActivity(new Intent(mActivity,TableActivity.class).putExtra("tableId",tableId));
            }
            catch (JSONException e){
                e.printStackTrace();
                Log.e("JSONException",e.getMessage());
            }
        }

    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    /**
     * This method reads data.user_id.user_name, data.wallet_id.amount (which must convert to int),
     * data.first_name and data.last_name. The session is written only after every field has
     * parsed, so a missing key stores nothing and leaves the views as they were. The balance is
     * saved as a plain number string but shown through the shared decimal format.
     */
    @Override
    public void getProfileResponse(int responseCode, String responseBody) {

        Log.e("Profile Response Code",">>"+responseCode);
        Log.e("Profile Response Body",">>"+responseBody);

        if(responseCode==200){
            try {
                JSONObject jsonObject = new JSONObject(responseBody);

                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject user_id = data.getJSONObject("user_id");
                JSONObject wallet_id = data.getJSONObject("wallet_id");

                int amount = wallet_id.getInt("amount");

                String user_name = user_id.get("user_name").toString();

                String first_name = data.get("first_name").toString();
                String last_name = data.get("last_name").toString();

                appSession.setNameAndAmount(user_name,first_name,last_name,String.valueOf(amount));



                tv_name.setText(user_name);
                tv_coins.setText(AppConstants.decimalFormat.format(amount));

            }
            catch (JSONException e){
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // hideLoader has an empty body in this class, so this call currently has no effect.
        hideLoader();
        super.onDestroy();
    }
}
