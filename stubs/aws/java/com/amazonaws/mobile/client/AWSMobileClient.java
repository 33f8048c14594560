package com.amazonaws.mobile.client;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Stand-in for the AWS SDK's AWSMobileClient, which can't be had here (no AWS, no Cognito): with
 * only the members the app calls. It reads the app's res/raw/awsconfiguration.json.
 */
public class AWSMobileClient {
    private static AWSMobileClient instance;
    private Context context;
    private JSONObject configuration;

    public static synchronized AWSMobileClient getInstance() {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
        return instance;
    }

    public AWSMobileClient initialize(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /** Loads the configuration from res/raw/awsconfiguration.json, as the SDK does. */
    public void execute() {
        int id = context.getResources().getIdentifier("awsconfiguration", "raw", context.getPackageName());
        try (InputStream in = context.getResources().openRawResource(id)) {
            configuration = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            throw new RuntimeException("Failed to read awsconfiguration.json", e);
        }
    }

    public JSONObject getConfiguration() {
        return configuration;
    }

    /** There is no Cognito here: the stand-in bucket takes uploads without credentials. */
    public Object getCredentialsProvider() {
        // Returns this client, where the SDK gives Cognito credentials; this AmazonS3Client
        // ignores it.
        return this;
    }
}
