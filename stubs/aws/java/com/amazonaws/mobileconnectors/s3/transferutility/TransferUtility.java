package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import org.json.JSONObject;

import java.io.File;

/**
 * Stand-in for the AWS SDK's TransferUtility, which can't be had here: upload sends the file
 * through the S3 stand-in on a background thread; its builder is the utility itself.
 */
public class TransferUtility {
    private static int nextId = 1;
    private JSONObject configuration;
    private AmazonS3Client s3Client;

    public static TransferUtility builder() {
        return new TransferUtility();
    }

    public TransferUtility context(Context context) {
        // The context is ignored here; the SDK's builder requires one.
        return this;
    }

    public TransferUtility awsConfiguration(JSONObject configuration) {
        this.configuration = configuration;
        return this;
    }

    public TransferUtility s3Client(AmazonS3Client s3Client) {
        this.s3Client = s3Client;
        return this;
    }

    public TransferUtility build() {
        return this;
    }

    /** Starts the upload to the configured bucket; the observer reports how it ended. */
    public TransferObserver upload(final String key, final File file) {
        final TransferObserver observer = new TransferObserver(nextId++);
        final String bucket = configuration.optJSONObject("S3TransferUtility").optString("Bucket");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    s3Client.putObject(bucket, key, file);
                    observer.completed(file.length());
                } catch (Exception e) {
                    observer.failed(e);
                }
            }
        }).start();
        return observer;
    }
}
