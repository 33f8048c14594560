/*
 * Shows the user's account transactions as a vertical list that grows one page at a time, and
 * shows the current wallet balance. onResume and a scroll to the bottom of the NestedScrollView
 * both ask AccountSummaryPresenter for the next page, passing the session's bearer token. The
 * presenter answers through getAccountSummaryResponse, which parses the JSON, appends rows to
 * accountSummaryList and rebinds the adapter. pageCount and isLoading are shared by the requesters
 * and the response handler: isLoading blocks a second request while one is out, and it stays true
 * once the last page has arrived. getProfileResponse separately fills the balance text and stores
 * the name and amount in AppSession.
 */
package com.altetro.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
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
import com.altetro.android.adapter.AccountSummaryAdapter;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.model.AccountSummary;
import com.altetro.android.presenter.AccountSummaryPresenter;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppConstants;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.util.SimpleDividerItemDecoration;
import com.altetro.android.view.AccountSummaryView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSummaryActivity extends AppCompatActivity implements View.OnClickListener, AccountSummaryView {

    private LinearLayout ll_back;
    private TextView tv_balance;

    private NestedScrollView nsv;
    private RecyclerView rv;
    private LinearLayoutManager layoutManager;

    /**
     * Captured when the instance is built, so the listener and dialog code can use the activity
     * without writing AccountSummaryActivity.this.
     */
    Activity mActivity = AccountSummaryActivity.this;
    private Dialog mDialog;
    private AccountSummaryPresenter mPresenter;

    /**
     * pageCount is the next page to ask for, starting at 1; limit is the page size sent with each
     * request, 10 rows.
     */
    private int pageCount = 1, limit = 10;
    /**
     * Set true before each request, and by the response handler on the last page; while it is
     * true, neither onResume nor the scroll listener asks again.
     */
    private boolean isLoading = false;
    /**
     * The single list handed to every adapter built here; each page is appended to it and nothing
     * is replaced.
     */
    private List<AccountSummary> accountSummaryList;

    @Inject AppSession appSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so the window is set up first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_acc_sum);

        // Injection must happen before onResume, which reads the bearer token from appSession.
        AltetroApplication.get(this).getAppComponent().inject(this);
        mPresenter = new AccountSummaryPresenter(this, mActivity);

        initViews();
        setData();
    }

    private void initViews() {
        ll_back = findViewById(R.id.act_acc_sum_ll_back);
        ll_back.setOnClickListener(AccountSummaryActivity.this);

        tv_balance = findViewById(R.id.act_acc_sum_tv_balance);
        nsv = findViewById(R.id.act_acc_sum_nsv);

        rv = findViewById(R.id.act_acc_sum_rv);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new SimpleDividerItemDecoration(mActivity));
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (scrollY > oldScrollY) {
                    // The bottom is reached when the scroll offset equals the content height minus
                    // the viewport height; for example, 2400 px of content in an 1800 px view
                    // fires at scrollY 600. Only downward moves are tested, so scrolling back up
                    // never triggers a load.
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        if (!isLoading) {
                            if (InternetDetect.isConnected(mActivity)) {
                                isLoading = true;
                                mPresenter.getAccountSummary(appSession.getKeyBearerToken(), limit, pageCount);
                            } else {
                                AppAlertDialogs.showInternetDialog(mActivity);
                            }
                        }
                    }
                }
            }
        });
    }

    private void setData() {
        accountSummaryList = new ArrayList<AccountSummary>();

        // The list starts with one blank AccountSummary, so that entry holds position 0 before any
        // page arrives and every fetched row follows it.
        AccountSummary accountSummary = new AccountSummary();

        accountSummaryList.add(accountSummary);

        rv.setAdapter(new AccountSummaryAdapter(accountSummaryList, R.layout.rt_acc_sum, mActivity));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (InternetDetect.isConnected(mActivity)) {
            // Runs on every resume with the current pageCount, so returning to the screen asks for
            // the next unread page instead of page 1; once the last page is in (or while a page is
            // on its way) isLoading is true and nothing is asked again.
            if (!isLoading) {
                isLoading = true;
                mPresenter.getAccountSummary(appSession.getKeyBearerToken(), limit, pageCount);
            }
            // The profile is fetched on each connected resume, whether or not a summary page is
            // requested.
            mPresenter.getProfile(appSession.getKeyBearerToken());
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back container is handled; any other click is ignored.
        switch (v.getId()) {
            case R.id.act_acc_sum_ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoader() {
        // Showing a dialog on a finishing or destroyed activity would throw, so the loader is
        // shown only while the activity lives; it is dismissed at any time before it is destroyed.
        if (!mActivity.isDestroyed() && !mActivity.isFinishing()) {
            // The dialog is built once and reused on later calls.
            if (mDialog == null) {
                mDialog = AppAlertDialogs.showDialog(mActivity, false);
                mDialog.show();
            } else if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    @Override
    public void hideLoader() {
        if (!mActivity.isDestroyed()) {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        }
    }

    @Override
    public void getAccountSummaryResponse(int responseCode, String responseBody) {
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);

        if (responseCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONObject data = jsonObject.getJSONObject("data");

                // Example with pages 3: the first response clears isLoading and moves pageCount to
                // 2, the second moves it to 3, and the third matches pages, so isLoading stays
                // true and loading ends. If pageCount is already past pages (say pages is 0 and
                // pageCount is 1), neither branch runs and isLoading keeps the true value set
                // before the request.
                if (pageCount == data.getInt("pages")) {
                    isLoading = true;
                } else {
                    if (pageCount < data.getInt("pages")) {
                        isLoading = false;
                        pageCount++;
                    }
                }
                JSONArray docs = data.getJSONArray("docs");

                // An empty docs array adds no rows and leaves the current adapter in place.
                if (docs.length() > 0) {
                    for (int i = 0; i < docs.length(); i++) {
                        JSONObject doc = docs.getJSONObject(i);
                        AccountSummary accountSummary = new AccountSummary();

                        // getInt drops any fractional part of amount. current_balance is also cut
                        // to a whole number toward zero, so 1250.75 shows as 1250 and -3.5 as -3.
                        accountSummary.setAmount(String.valueOf(doc.getInt("amount")));
                        accountSummary.setType(doc.get("type").toString());
                        accountSummary.setBalance(BigDecimal.valueOf(doc.getDouble("current_balance")).toBigInteger().toString());
                        accountSummary.setTransaction_cat(doc.get("transection_categorie").toString());

                        // Category 1 rows carry no game data and show dashes; category 2 rows read
                        // the game fields from the document; any other category leaves the game
                        // fields unset here.
                        if (accountSummary.getTransaction_cat().equals("1")) {
                            accountSummary.setGame_code("-");
                            accountSummary.setGame_mode("-");
                            accountSummary.setGame_time("-");
                            accountSummary.setPot_value("-");
                            accountSummary.setStarting_boot_value("-");
                            accountSummary.setTable_index("-");
                            accountSummary.setTable_type("-");
                        } else if (accountSummary.getTransaction_cat().equals("2")) {
                            accountSummary.setGame_code(doc.get("game_code").toString());
                            accountSummary.setGame_mode(doc.get("game_mode").toString());
                            accountSummary.setGame_time(doc.get("game_time").toString());
                            accountSummary.setPot_value(String.valueOf(doc.get("pot_value")));
                            accountSummary.setStarting_boot_value(String.valueOf(doc.getInt("starting_boot_value")));
                            // A reserved table is labelled R- plus its index, so table_index 4
                            // gives R-4; an open table gets Open and no index.
                            if (doc.getBoolean("isReserve")) {
                                accountSummary.setTable_index(String.valueOf(doc.getInt("table_index")));
                                accountSummary.setTable_type("R" + "-" + accountSummary.getTable_index());
                            } else{
                                accountSummary.setTable_type("Open");
                            }
                        }
                        accountSummaryList.add(accountSummary);
                    }
                    // After each page a new adapter is built over the whole list, rather than
                    // notifying the existing one.
                    rv.setAdapter(new AccountSummaryAdapter(accountSummaryList, R.layout.rt_acc_sum, mActivity));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSONException", e.getMessage());
            }
        } else {
            // A page that did not arrive is asked for again on the next scroll to the bottom.
            isLoading = false;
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

                // The amount is stored as a string in the session and shown through
                // AppConstants.decimalFormat; a non-200 profile response leaves both unchanged.
                appSession.setNameAndAmount(user_name, firstName, lastName, String.valueOf(amount));
                tv_balance.setText(AppConstants.decimalFormat.format(amount));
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
