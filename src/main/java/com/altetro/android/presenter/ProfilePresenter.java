/*
 * Connects a profile screen to the REST API. Each public method shows the view's loader, creates
 * an ApiInterface from the client obtained with the stored Activity, and enqueues an asynchronous
 * call, then returns without waiting. When the call completes, the HTTP status and the body text
 * go to the one view callback for that request, and then the loader is hidden. The view and the
 * Activity given to the constructor are the only state, and every request shares them; nothing
 * here stops two requests from running at the same time.
 */
package com.altetro.android.presenter;

import android.app.Activity;
import android.util.Log;

import com.altetro.android.rest.ApiClient;
import com.altetro.android.rest.ApiInterface;
import com.altetro.android.view.ProfileView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePresenter {
    /**
     * Receives showLoader and hideLoader plus one result callback per request, and is held for the
     * presenter's whole lifetime.
     */
    private final ProfileView mView;
    /**
     * Used only as the argument to ApiClient.getClient each time a request builds its service.
     */
    private final Activity mActivity;

    public ProfilePresenter(ProfileView view, Activity activity){
        mView = view;
        mActivity = activity;
    }

    /**
     * Sends the token and both passwords as given and reports the outcome through
     * changePassResponse; the caller gets control back before the server answers.
     */
    public void changePassword(String token, String oldPassword, String newPassword) {
        mView.showLoader();
        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.changePassword(token, oldPassword, newPassword);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> res) {
                // Starts empty so that, if reading the body throws, the view still gets a non-null
                // string along with the real status code.
                String response = "";
                int statusCode = res.code();
                try {
                    // Only 2xx codes read body(); any other code reads errorBody(), so a 401 reply
                    // reaches the view as (401, error text) rather than as a failure.
                    if (res.isSuccessful()){
                        response = res.body().string();
                    }
                    else {
                        response = res.errorBody().string();
                    }
                    mView.changePassResponse(statusCode, response);
                }
                catch (IOException ex) {
                    // A read error after the status line arrived still reports the real code with
                    // an empty body, such as (200, ""), which lets the screen tell it apart from a
                    // network failure.
                    ex.printStackTrace();
                    mView.changePassResponse(statusCode, response);
                }

                // Runs after the result callback on both the normal path and the read-error path.
                mView.hideLoader();
            }

            // Called when no HTTP response was obtained, for example after a connection error or
            // timeout; status 0 is never a real HTTP code, so (0, "") marks "no response" for the
            // view.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if(t!=null)
                {
                    Log.e("Throwable", ">>>"+t.getMessage());
                }
                mView.changePassResponse(0, "");
                mView.hideLoader();
            }
        });
    }


    /**
     * imageKey is passed to updateProfile as a plain String argument. This presenter does no file
     * handling.
     */
    public void editImage(String token, String imageKey)
    {
        mView.showLoader();
        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);
        // Results come back through editProfileResponse under the same status and body rules as
        // changePassword.
        Call<ResponseBody> call = apiInterface.updateProfile(token, imageKey);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> res) {
                String response = "";
                int statusCode = res.code();
                try {
                    if (res.isSuccessful()){
                        response = res.body().string();
                    }
                    else {
                        response = res.errorBody().string();
                    }
                    mView.editProfileResponse(statusCode, response);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    mView.editProfileResponse(statusCode, response);
                }

                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if(t!=null)
                {
                    Log.e("Throwable", ">>>"+t.getMessage());
                }
                mView.editProfileResponse(0, "");
                mView.hideLoader();
            }
        });
    }

    /**
     * Reads the profile for the token; the view gets the raw body text, and any parsing is left to
     * getProfileResponse.
     */
    public void getProfile(String token)
    {
        mView.showLoader();
        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.getProfile(token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> res) {
                String response = "";
                int statusCode = res.code();
                try {
                    if (res.isSuccessful()){
                        response = res.body().string();
                    }
                    else {
                        response = res.errorBody().string();
                    }
                    mView.getProfileResponse(statusCode, response);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    mView.getProfileResponse(statusCode, response);
                }

                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if(t!=null)
                {
                    Log.e("Throwable", ">>>"+t.getMessage());
                }
                // The same (0, "") no-response signal as the other requests, given before the
                // loader is hidden.
                mView.getProfileResponse(0, "");
                mView.hideLoader();
            }
        });
    }

}
