/*
 * Reads an e-mail and a password, checks that neither is empty and that a connection exists, then
 * asks LoginPresenter to log in with the device model, the platform and the OS release. On a 200,
 * loginResponse stores the token and user id through AppSession and replaces this screen with
 * HomeActivity. Other answers become a toast. showLoader and hideLoader share one loader dialog
 * kept in mDialog.
 */
package com.altetro.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.altetro.android.R;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.presenter.LoginPresenter;
import com.altetro.android.util.AppAlertDialogs;
import com.altetro.android.util.AppConstants;
import com.altetro.android.util.AppSession;
import com.altetro.android.util.InternetDetect;
import com.altetro.android.view.LoginView;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in with e-mail and password; a successful login stores the session and opens
 * home.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginView {

    private EditText et_email, et_password;
    private Button btn_login;

    /**
     * The activity used as the context for the presenter, the toasts and the dialogs.
     */
    Activity mActivity = LoginActivity.this;
    private Dialog mDialog;
    private LoginPresenter mPresenter;

    @Inject
    AppSession appSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which would otherwise make the request throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_login);

        mPresenter = new LoginPresenter(this, mActivity);
        // Sets appSession, which loginResponse needs to store the session.
        AltetroApplication.get(this).getAppComponent().inject(this);

        et_email = findViewById(R.id.act_login_et_email);
        et_password = findViewById(R.id.act_login_et_password);
        btn_login = findViewById(R.id.act_login_btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_login_btn_login) {
            // Both fields are trimmed, so input of only spaces counts as empty, and the password
            // is sent without leading or trailing spaces.
            String email = et_email.getText().toString().trim();
            String password = et_password.getText().toString().trim();
            // The checks run in order, so only the first missing field is reported and nothing is
            // sent.
            if (email.isEmpty()) {
                Toast.makeText(mActivity, "Enter Email", Toast.LENGTH_SHORT).show();
            } else if (password.isEmpty()) {
                Toast.makeText(mActivity, "Enter Password", Toast.LENGTH_SHORT).show();
            } else if (InternetDetect.isConnected(mActivity)) {
                AppConstants.hideKeyboard(mActivity);
                // No push service is available, so no push token is sent.
                mPresenter.doLogin(email, password, Build.MODEL, "android", "",
                        Build.VERSION.RELEASE);
            } else {
                AppAlertDialogs.showInternetDialog(mActivity);
            }
        }
    }

    @Override
    public void showLoader() {
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = AppAlertDialogs.showDialog(mActivity, false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void hideLoader() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 200 carries data.token and data._id; any other answer's data.message is shown.
     */
    @Override
    public void loginResponse(int responseCode, String responseBody) {
        Log.e("Login Response Code", ">>" + responseCode);
        try {
            if (responseCode == 200) {
                JSONObject data = new JSONObject(responseBody).getJSONObject("data");
                // The token and the user id come from the same data object; if either is missing,
                // no session is stored and home does not open.
                appSession.createLoginSession(data.getString("token"), data.getString("_id"));
                startActivity(new Intent(mActivity, HomeActivity.class));
                // Finishing removes the login form from the back stack, so back from home does not
                // return to it.
                finish();
            } else if (responseCode == 0) {
                Toast.makeText(mActivity, "Server not reachable", Toast.LENGTH_SHORT).show();
            } else {
                // Every other code must carry data.message; without it the JSONException is only
                // logged and the user sees nothing.
                String message = new JSONObject(responseBody).getJSONObject("data")
                        .getString("message");
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes, so the dialog does not outlive the activity.
        hideLoader();
        super.onDestroy();
    }
}
