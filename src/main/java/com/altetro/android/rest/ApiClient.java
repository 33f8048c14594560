package com.altetro.android.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the game server; answers are delivered on the main thread.
 */
public class ApiClient {

    /**
     * The one setting that names the game server: the system property "altetro.server", by default
     * the stand-in server on this machine.
     */
    public static String getBaseUrl() {
        // Read on every call, so a property set before a client or socket is built takes effect.
        return System.getProperty("altetro.server", "http://localhost:8421/");
    }

    private static final OkHttpClient httpClient = new OkHttpClient();

    private static final Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Retrofit callbacks are posted to the main looper, so onResponse and onFailure may
            // touch views directly.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Each call builds a new Retrofit instance, but all of them share one OkHttpClient and its
     * connection pool.
     */
    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(httpClient)
                .callbackExecutor(mainThread)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
