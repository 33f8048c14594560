/*
 * Drives a table-selection screen through four REST requests: resuming a game, looking up tables
 * by boot value, joining a table by id, and fetching the profile. Each method shows the view's
 * loader, creates an ApiInterface from the client built with the stored Activity, and enqueues the
 * call without blocking. On a reply, the HTTP code and the body or error-body text go to that
 * request's view callback before the loader is hidden; on a transport failure the callback gets 0
 * and an empty string. Each callback fires when its own call completes, so with several requests
 * running, results can arrive in any order.
 */
package com.altetro.android.presenter;

import android.app.Activity;
import android.util.Log;

import com.altetro.android.rest.ApiClient;
import com.altetro.android.rest.ApiInterface;
import com.altetro.android.view.SelectTableView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectTablePresenter {
    /**
     * Target of the loader calls and of the four result callbacks; one instance serves every
     * request this presenter starts.
     */
    private final SelectTableView mView;
    /**
     * Passed to ApiClient.getClient each time a request builds its service.
     */
    private final Activity mActivity;

    public SelectTablePresenter(SelectTableView view, Activity activity){
        mView = view;
        mActivity = activity;
    }


    /**
     * Asks the server to resume a game for the token; the outcome arrives later through
     * resumeGameResponse.
     */
    public void resumeGame(String token)
    {
        mView.showLoader();
        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.resumeGame(token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> res) {
                // Stays empty if reading the body fails, so the view then gets the status code
                // with "".
                String response = "";
                int statusCode = res.code();
                try {
                    // A non-2xx reply such as 404 is still a completed response here, and its
                    // error-body text is passed on with that code.
                    if (res.isSuccessful()){
                        response = res.body().string();
                    }
                    else {
                        response = res.errorBody().string();
                    }
                    mView.resumeGameResponse(statusCode, response);
                }
                catch (IOException ex) {
                    // Reports the status even when the body could not be read, so the view never
                    // sees 0 for a reply that did arrive.
                    ex.printStackTrace();
                    mView.resumeGameResponse(statusCode, response);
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
                mView.resumeGameResponse(0, "");
                mView.hideLoader();
            }
        });
    }

    /**
     * token and bootValue are forwarded unchanged as strings. Any validation happens outside this
     * class.
     */
    public void getTableByBootValue(String token, String bootValue)
    {
        mView.showLoader();
        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);
        // The token and boot value go to the service as the first and second arguments, in that
        // order.
        Call<ResponseBody> call = apiInterface.getTableByBootValue(token, bootValue);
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
                    // The view gets the raw response text and must parse any table data itself.
                    mView.getTableResponse(statusCode, response);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    mView.getTableResponse(statusCode, response);
                }

                // Hidden only after the callback, so the view handles the result while the loader
                // is still showing.
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if(t!=null)
                {
                    Log.e("Throwable", ">>>"+t.getMessage());
                }
                mView.getTableResponse(0, "");
                mView.hideLoader();
            }
        });
    }

    /**
     * Sends the token and the table id, which can come from a getTableByBootValue result, and
     * reports the outcome through joinTableResponse.
     */
    public void joinTable(String token, String tableId)
    {
        mView.showLoader();
        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.joinTable(token, tableId);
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
                    // Success and error replies share this callback, so the view must use
                    // statusCode to tell a joined table from a refused one.
                    mView.joinTableResponse(statusCode, response);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                    mView.joinTableResponse(statusCode, response);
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
                // The same (0, "") no-response signal as the other requests.
                mView.joinTableResponse(0, "");
                mView.hideLoader();
            }
        });
    }


    /**
     * Issues the same getProfile request as ProfilePresenter but reports to
     * SelectTableView.getProfileResponse; each call creates its own ApiInterface.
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

                // Comes after the getProfileResponse callback, as in the other three requests.
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if(t!=null)
                {
                    Log.e("Throwable", ">>>"+t.getMessage());
                }
                // A failed profile fetch reaches the view as (0, ""), the same signal the other
                // requests use.
                mView.getProfileResponse(0, "");
                mView.hideLoader();
            }
        });
    }
}
