/*
 * Presenter for a BootView that fetches resume-game state and the user's profile through the REST
 * API. Both methods share one flow: show the loader, enqueue an asynchronous Retrofit call built
 * from ApiClient with the stored Activity, then pass the HTTP status and raw text to the matching
 * view callback before hiding the loader. The view receives unparsed strings and does its own
 * interpretation.
 */
package com.altetro.android.presenter;

import android.app.Activity;
import android.util.Log;

import com.altetro.android.rest.ApiClient;
import com.altetro.android.rest.ApiInterface;
import com.altetro.android.view.BootView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BootPresenter {
    private final BootView mView;
    private final Activity mActivity;

    public BootPresenter(BootView view, Activity context) {
        mView = view;
        mActivity = context;
    }

    /**
     * The token is forwarded as given; any formatting it needs is up to the caller and
     * ApiInterface.
     */
    public void resumeGame(
            String token) {

        mView.showLoader();

        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        Call<ResponseBody> call = apiInterface.resumeGame(token);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Default of "" is what the view sees if the body read below throws an
                // IOException.
                String responseString = "";
                int statusCode = response.code();
                try {
                    // isSuccessful covers codes 200–299; anything else is read from errorBody(),
                    // so failures still deliver the server's text.
                    if (response.isSuccessful()) {
                        responseString = response.body().string();
                    } else
                        responseString = response.errorBody().string();
                    mView.resumeGameResponse(statusCode, responseString);
                } catch (IOException e) {
                    // On a read error the exception is only printed, and the view is still called
                    // so its flow does not stall waiting for a result.
                    e.printStackTrace();
                    mView.resumeGameResponse(statusCode, responseString);
                }
                // Runs after the view callback on both the normal and the IOException path.
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if (t != null) {
                    Log.e("Throwable", ">>>" + t.getMessage());
                }
                // Code 0 marks "no HTTP response" (e.g. timeout or no connection), distinct from
                // every real status code.
                mView.resumeGameResponse(0, "");
                mView.hideLoader();
            }
        });
    }

    /**
     * Mirrors resumeGame but calls getProfile and reports through getProfileResponse.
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
