/*
 * Presenter that runs the account-summary and profile requests for an AccountSummaryView and hands
 * each outcome back as a status code plus raw response text. Each method shows the loader, builds
 * an ApiInterface from ApiClient using the stored Activity, and enqueues the call asynchronously.
 * The callback reports to the view and then hides the loader, leaving all parsing of the text to
 * the view.
 */
package com.altetro.android.presenter;

import android.app.Activity;
import android.util.Log;

import com.altetro.android.rest.ApiClient;
import com.altetro.android.rest.ApiInterface;
import com.altetro.android.view.AccountSummaryView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountSummaryPresenter {
    private final AccountSummaryView mView;
    private final Activity mActivity;
    public AccountSummaryPresenter(AccountSummaryView view, Activity context) {
        mView = view;
        mActivity = context;
    }

    /**
     * Parameter order differs from the API call: limit comes before page here, but the interface
     * receives page first, e.g. getAccountSummary(t, 20, 1) sends page 1 with limit 20.
     */
    public void getAccountSummary(
            String token,
            int limit, int page) {

        // Shown before the request is enqueued; the matching hideLoader runs inside the callback,
        // not when this method returns.
        mView.showLoader();

        // A new ApiInterface proxy is created per request from the client ApiClient returns for
        // this Activity.
        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        Call<ResponseBody> call = apiInterface.getAccountSummary(token, page, limit);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Starts empty so that if reading the body throws, the view still receives the
                // real status code with an empty string.
                String responseString = "";
                int statusCode = response.code();
                try {
                    // 2xx responses are read from body() and others from errorBody(), so the view
                    // gets the server's error text together with the non-2xx code, e.g. 404 plus
                    // its error text.
                    if (response.isSuccessful()) {
                        // string() consumes the stream, so each body can be read only once.
                        responseString = response.body().string();
                    } else
                        responseString = response.errorBody().string();
                    mView.getAccountSummaryResponse(statusCode, responseString);
                } catch (IOException e) {
                    e.printStackTrace();
                    mView.getAccountSummaryResponse(statusCode, responseString);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if (t != null) {
                    Log.e("Throwable", ">>>" + t.getMessage());
                }
                // A failure with no HTTP response is reported as code 0 with empty text, which the
                // view can tell apart from any real HTTP status.
                mView.getAccountSummaryResponse(0, "");
                mView.hideLoader();
            }
        });
    }

    /**
     * Same request flow as getAccountSummary, for the profile endpoint, reporting through
     * getProfileResponse instead.
     */
    public void getProfile(String token) {

        mView.showLoader();

        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        Call<ResponseBody> call = apiInterface.getProfile(token);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String responseString = "";
                int statusCode = response.code();
                try {
                    if (response.isSuccessful()) {
                        responseString = response.body().string();
                    } else
                        responseString = response.errorBody().string();
                    mView.getProfileResponse(statusCode, responseString);
                } catch (IOException e) {
                    e.printStackTrace();
                    mView.getProfileResponse(statusCode, responseString);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if (t != null) {
                    Log.e("Throwable", ">>>" + t.getMessage());
                }
                mView.getProfileResponse(0, "");
                mView.hideLoader();
            }
        });
    }
}
