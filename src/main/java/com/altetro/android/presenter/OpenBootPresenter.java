/*
 * Presenter for an OpenBootView covering three requests: resuming a game, fetching the profile and
 * joining an open table. Each method shows the loader, builds an ApiInterface from ApiClient using
 * the stored Activity, and enqueues an asynchronous call. Its callback passes the HTTP status and
 * raw body or error text to the view method matching that request, then hides the loader. Every
 * result reaches the view as an unparsed string, and a request that gets no HTTP response reports
 * code 0 with empty text.
 */
package com.altetro.android.presenter;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.altetro.android.rest.ApiClient;
import com.altetro.android.rest.ApiInterface;
import com.altetro.android.view.OpenBootView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenBootPresenter {
    private final OpenBootView mView;
    private final Activity mActivity;

    public OpenBootPresenter(OpenBootView view, Activity context) {
        mView = view;
        mActivity = context;
    }

    /**
     * Same flow as the other presenters' resumeGame, reporting through resumeGameResponse.
     */
    public void resumeGame(
            String token) {

        mView.showLoader();

        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        Call<ResponseBody> call = apiInterface.resumeGame(token);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Kept empty if the body read fails, so the view still sees the status code.
                String responseString = "";
                int statusCode = response.code();
                try {
                    // 2xx responses read body(); others read errorBody(), so non-success codes
                    // still carry the server's text.
                    if (response.isSuccessful()) {
                        responseString = response.body().string();
                    } else
                        responseString = response.errorBody().string();
                    mView.resumeGameResponse(statusCode, responseString);
                } catch (IOException e) {
                    // The exception is printed and the view is called anyway, so the screen always
                    // gets a reply for this path.
                    e.printStackTrace();
                    mView.resumeGameResponse(statusCode, responseString);
                }
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if (t != null) {
                    Log.e("Throwable", ">>>" + t.getMessage());
                }
                // Code 0 with empty text stands for a failure before any HTTP status, such as a
                // timeout.
                mView.resumeGameResponse(0, "");
                mView.hideLoader();
            }
        });
    }

    /**
     * Profile request using the same show-loader, enqueue, report, hide-loader sequence, answering
     * through getProfileResponse.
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

    /**
     * Sends the token plus a caller-built JsonObject as-is; its contents are not inspected or
     * checked here.
     */
    public void joinOpenTable(String
                                      token, JsonObject jsonObject) {

        mView.showLoader();

        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        // The JsonObject is handed to ApiInterface unchanged, so the caller decides every key and
        // value in it.
        Call<ResponseBody> call = apiInterface.joinOpenTable(token, jsonObject);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Default "" reaches getJoinOpenTableResponse if reading the response text throws.
                String responseString = "";
                int statusCode = response.code();
                try {
                    // Picking errorBody() for non-2xx codes lets the view show why a join was
                    // refused, e.g. a 400 with the server's message.
                    if (response.isSuccessful()) {
                        responseString = response.body().string();
                    } else
                        responseString = response.errorBody().string();
                    mView.getJoinOpenTableResponse(statusCode, responseString);
                } catch (IOException e) {
                    e.printStackTrace();
                    mView.getJoinOpenTableResponse(statusCode, responseString);
                }
                // Loader is cleared after the view callback on both the normal and the IOException
                // path.
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if (t != null) {
                    Log.e("Throwable", ">>>" + t.getMessage());
                }
                // A transport failure maps to code 0 with empty text, matching the convention of
                // the other requests.
                mView.getJoinOpenTableResponse(0, "");
                mView.hideLoader();
            }
        });
    }
}
