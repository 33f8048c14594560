/*
 * Presenter that submits login credentials and device details for a LoginView and returns the
 * server's answer as a status code plus raw text. It shows the loader, builds an ApiInterface via
 * ApiClient with the stored Activity, enqueues the call, and in the callback passes the result to
 * loginResponse before hiding the loader. Network failures are reported as code 0 with an empty
 * string.
 */
package com.altetro.android.presenter;

import android.app.Activity;
import android.util.Log;

import com.altetro.android.rest.ApiClient;
import com.altetro.android.rest.ApiInterface;
import com.altetro.android.view.LoginView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {
    private final LoginView mView;
    private final Activity mActivity;
    public LoginPresenter(LoginView view, Activity context) {
        mView = view;
        mActivity = context;
    }

    /**
     * All six values are passed straight to ApiInterface.doLogin in the same order, with no
     * validation or trimming here.
     */
    public void doLogin(String email,
                        String password,
                        String device_model,
                        String device_type,
                        String fcm_token,
                        String os_version) {

        mView.showLoader();

        ApiInterface apiInterface = ApiClient.getClient(mActivity).create(ApiInterface.class);

        // Argument order must match ApiInterface.doLogin exactly, since all parameters are Strings
        // and a swap would not be caught at compile time.
        Call<ResponseBody> call = apiInterface.doLogin(
                email,
                password,
                device_model,
                device_type,
                fcm_token,
                os_version);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Remains "" when reading the body throws, so loginResponse then gets the real
                // code with empty text.
                String responseString = "";
                int statusCode = response.code();
                try {
                    // Success reads body(); any non-2xx status reads errorBody(), so a rejected
                    // login still delivers the server's text.
                    if (response.isSuccessful()) {
                        responseString = response.body().string();
                    } else
                        responseString = response.errorBody().string();
                    mView.loginResponse(statusCode, responseString);
                } catch (IOException e) {
                    e.printStackTrace();
                    mView.loginResponse(statusCode, responseString);
                }
                // Hidden only after loginResponse returns, on both the read-success and
                // IOException paths.
                mView.hideLoader();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("OnFailure", "Yes");
                if (t != null) {
                    Log.e("Throwable", ">>>" + t.getMessage());
                }
                // Code 0 and empty text signal that no HTTP response arrived, e.g. a connection
                // failure.
                mView.loginResponse(0, "");
                mView.hideLoader();
            }
        });
    }
}
