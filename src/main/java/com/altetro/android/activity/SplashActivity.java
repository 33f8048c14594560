/*
 * Shows a full-screen splash and, after three seconds, opens the home screen for a logged-in
 * session or the login screen otherwise. It then finishes itself so back does not return here. The
 * session is injected before the timer is scheduled, so the task can read it when it fires.
 */
package com.altetro.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.altetro.android.R;
import com.altetro.android.di.AltetroApplication;
import com.altetro.android.util.AppSession;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SplashActivity extends AppCompatActivity {

    Activity mActivity = this;

    @Inject
    AppSession appSession;

    private Timer timer;
    private TimerTask tt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_splash);
        AltetroApplication.get(mActivity).getAppComponent().inject(this);
        // Runs on the Timer's background thread, not the UI thread. The login check happens when
        // the task fires, not when it is created.
        tt = new TimerTask() {
            @Override
            public void run() {
                Intent i;
                if (appSession.isLoggedIn()) {
                    i = new Intent(mActivity, HomeActivity.class);
                } else {
                    i = new Intent(mActivity, LoginActivity.class);
                }
                startActivity(i);
                finish();
            }
        };
        timer = new Timer();
        // The delay is in milliseconds, and the task runs once.
        timer.schedule(tt, 3000);
    }
}
