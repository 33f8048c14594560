/*
 * Shows transfer records from the server as a list that grows as the user scrolls. onCreate
 * injects the session, then builds the presenter and the list. onResume asks the presenter for the
 * first page, passing the session's bearer token, a page size of 10 and the current page number.
 * Results arrive through the TransferSummaryView callbacks, and getTransferSummaryResponse parses
 * each page into the shared transferSummaryList and rebinds it. onResume, the scroll listener and
 * the response handler all share isLoading and pageCount, and isLoading stops a second request
 * while one is pending or after the last page.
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

import com.altetro.android.R;
import com.altetro.android.adapter.TransferSummaryAdapter;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.model.TransferSummary;
import com.altetro.android.presenter.TransferSummaryPresenter;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.util.SimpleDividerItemDecoration;
import com.altetro.android.view.TransferSummaryView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferSummaryActivity extends AppCompatActivity implements View.OnClickListener,
        TransferSummaryView {
    
    @Inject
    AppSession appSession;
    /**
     * Same object as this, kept as an Activity reference for the presenter, dialogs and
     * connectivity checks.
     */
    Activity mActivity = this;
    
    private Dialog mDialog;
    
    private TransferSummaryPresenter mPresenter;
    
    private RecyclerView rv;
    private NestedScrollView nsv;
    private LinearLayout ll_back;
    
    /**
     * Assigned once in setData, and every adapter built here is given this same list, so pages are
     * appended to it rather than replacing it.
     */
    private List<TransferSummary> transferSummaryList;
    /**
     * Next page to request, starting at 1; only a 200 response reporting more pages than this
     * advances it.
     */
    private int pageCount = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * True while a request is pending or once the last page has arrived; each request path checks
     * it first.
     */
    private boolean isLoading = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.act_tran_sum);
        
        // Must finish before onResume and the scroll listener, both of which read appSession for
        // the bearer token.
        AltetroApplication.get(this).getAppComponent().inject(this);
        
        mPresenter = new TransferSummaryPresenter(this, mActivity);
        
        initViews();
        // Runs after initViews because it needs rv to be found first.
        setData();
    }
    
    
    /**
     * Function to initialize views.
     */
    private void initViews() {
        
        ll_back = findViewById(R.id.act_tran_sum_ll_back);
        ll_back.setOnClickListener(this);
        
        nsv = findViewById(R.id.act_tran_sum_nsv);
        
        rv = findViewById(R.id.act_tran_sum_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.VERTICAL,
                false);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new SimpleDividerItemDecoration(mActivity));
        
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                
                // Only downward scrolls count, and the bottom is the content height minus the
                // viewport height; for example, content 2000 px tall in an 800 px view fires only
                // when scrollY is exactly 1200.
                if (scrollY > oldScrollY) {
                    
                    // Load the next page once scrolled to the bottom
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        
                        if (!isLoading) {
                            
                            if (InternetDetect.isConnected(mActivity)) {
                                // Set before the call so that scroll events arriving during the
                                // request are ignored.
                                isLoading = true;
                                mPresenter.getTransferSummary(appSession.getKeyBearerToken(), limit,
                                        pageCount);
                            } else {
                                AppAlertDialogs.showInternetDialog(mActivity);
                            }
                            
                        }
                        
                    }
                    
                }
                
            }
            
        });
        
    }
    
    
    /**
     * Function to initially set data to views.
     */
    private void setData() {
        
        transferSummaryList = new ArrayList<>();
        
        // One blank entry is placed first, so the list is never empty and fetched rows start at
        // index 1.
        TransferSummary transferSummary = new TransferSummary();
        
        transferSummaryList.add(transferSummary);
        
        TransferSummaryAdapter transferSummaryAdapter = new TransferSummaryAdapter(
                transferSummaryList, R.layout.rt_tran_sum, mActivity);
        rv.setAdapter(transferSummaryAdapter);
        
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Runs on every resume; once the last page is in (or while a page is on its way)
        // isLoading is true and no page is asked for again.
        if (InternetDetect.isConnected(mActivity)) {
            if (!isLoading) {
                isLoading = true;
                mPresenter.getTransferSummary(appSession.getKeyBearerToken(), limit, pageCount);
            }
        } else {
            AppAlertDialogs.showInternetDialog(mActivity);
        }
        
    }
    
    
    @Override
    public void onClick(View v) {
        
        // Only the back row registers this listener, so any other id falls through with no action.
        switch (v.getId()) {
            
            case R.id.act_tran_sum_ll_back:
                finish();
                break;
            
        }
        
    }
    
    
    @Override
    public void showLoader() {
        // Showing a dialog on a finishing or destroyed activity throws, so the loader is shown
        // only while the activity lives; it is dismissed at any time before it is destroyed.
        if (!mActivity.isDestroyed() && !mActivity.isFinishing()) {
            
            if (mDialog == null) {
                // Created on the first call only; later calls reuse the same dialog and just show
                // it again.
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
            
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            
        }
    }
    
    
    /**
     * Handles a page of results; anything other than HTTP 200 clears isLoading, so the next scroll
     * to the bottom asks for the page again.
     */
    @Override
    public void getTransferSummaryResponse(int responseCode, String responseBody) {
        
        Log.e("Response Code", ">>" + responseCode);
        Log.e("Response Body", ">>" + responseBody);
        
        if (responseCode == 200) {
            
            try {
                
                // A non-JSON body, or a missing data or pages key, throws before the page check,
                // so isLoading keeps its earlier true value.
                JSONObject jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("data");
                
                // Page bookkeeping runs before any rows are parsed. With pages equal to 3, the
                // responses for pages 1 and 2 advance pageCount and clear isLoading, while the
                // response for page 3 sets isLoading so no further request is sent. If pages is
                // below pageCount, for example 0, neither branch runs and isLoading stays true.
                if (pageCount == jsonObject.getInt("pages")) {
                    isLoading = true;
                } else if (pageCount < jsonObject.getInt("pages")) {
                    pageCount++;
                    isLoading = false;
                }
                
                JSONArray docs = jsonObject.getJSONArray("docs");
                
                if (docs.length() > 0) {
                    
                    for (int i = 0; i < docs.length(); i++) {
                        
                        // The same variable is reused for each document, since the data object is
                        // no longer needed.
                        jsonObject = docs.getJSONObject(i);
                        
                        TransferSummary transferSummary = new TransferSummary();
                        
                        // getInt accepts a number or a numeric string and truncates decimals, so
                        // 12.7 is stored as the text 12.
                        transferSummary.setAmount(String.valueOf(jsonObject.getInt("amount")));
                        // toString keeps any JSON type, numbers included, as text; a missing key
                        // throws JSONException.
                        transferSummary.setType(jsonObject.get("type").toString());
                        transferSummary.setDescription(jsonObject.get("description").toString());
                        transferSummary.setCreatedAt(jsonObject.get("createdAt").toString());
                        
                        // Rows are appended after the blank first entry and earlier pages, so the
                        // list keeps the order of requests.
                        transferSummaryList.add(transferSummary);
                        
                    }
                    
                    // A fresh adapter over the same list is set after each non-empty page; an
                    // empty docs array leaves the current adapter in place.
                    TransferSummaryAdapter transferSummaryAdapter = new TransferSummaryAdapter(
                            transferSummaryList, R.layout.rt_tran_sum,
                            mActivity);
                    rv.setAdapter(transferSummaryAdapter);
                    
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("JSONException", e.getMessage());
            }
            
        } else {
            isLoading = false;
        }
        
    }
    
    
    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while isDestroyed is still false, so the guard in
        // hideLoader lets the dialog be dismissed.
        hideLoader();
        super.onDestroy();
    }
    
}
