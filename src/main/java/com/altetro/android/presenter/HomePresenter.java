/*
 * Presenter behind a HomeView that requests the resumable game and the user profile from the
 * server. Each call shows the loader, creates an ApiInterface through ApiClient with the held
 * Activity, and enqueues the request. The callback forwards the status code and unparsed body or
 * error text to the view, then hides the loader. Transport failures surface as code 0 with empty
 * text.
 */
package com.altetro.android.presenter;

import android.app.Activity;
import android.util.Log;

import com.altetro.android.rest.ApiClient;
import com.altetro.android.rest.ApiInterface;
import com.altetro.android.view.HomeView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter {
    private final HomeView mView;
    private final Activity mActivity;

    public HomePresenter(HomeView view, Activity context) {
        mView = view;
        mActivity = context;
    }

    /**
     * Sends only the token; the server's reply, success or error, reaches the view as text in
     * resumeGameResponse.
     */
    public void resumeGame(
            String token) {

        // Loader appears before the network call starts; it is cleared in whichever callback
        // Retrofit invokes.
        mView.showLoader();

        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        Call<ResponseBody> call = apiInterface.resumeGame(token);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays empty if the body cannot be read, so the view may receive a valid code
                // with no text.
                String responseString = "";
                int statusCode = response.code();
                try {
                    // Choosing errorBody() for non-2xx replies means a 401 or 500 still carries
                    // the server's message to the view.
                    if (response.isSuccessful()) {
                        responseString = response.body().string();
                    } else
                        responseString = response.errorBody().string();
                    mView.resumeGameResponse(statusCode, responseString);
                } catch (IOException e) {
                    // The IOException is swallowed after printing; the view gets the code and
                    // whatever text was read, which is empty here.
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
                // Zero status with empty text tells the view the request never got an HTTP answer.
                mView.resumeGameResponse(0, "");
                mView.hideLoader();
            }
        });
    }

    /**
     * Same pattern as resumeGame, targeting the profile endpoint and getProfileResponse.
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
                    // Reached only when reading the chosen body succeeded; the catch block below
                    // makes the same call with the empty default.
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
