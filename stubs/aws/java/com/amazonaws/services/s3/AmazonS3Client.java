package com.amazonaws.services.s3;

import com.altetro.android.rest.ApiClient;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Stand-in for the AWS SDK's S3 client, which can't be had here: its endpoint is the stand-in
 * server (the app's one server setting), which keeps objects under s3/<bucket>/<key>.
 */
public class AmazonS3Client {

    /**
     * The credentials are ignored; requests go unsigned, unlike the SDK.
     */
    public AmazonS3Client(Object credentialsProvider) {
    }

    /** Sends the file's bytes to the stand-in server under the key; throws when it is refused. */
    public void putObject(String bucket, String key, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)
                new URL(ApiClient.getBaseUrl() + "s3/" + bucket + "/" + key).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "image/jpeg");
        try (OutputStream out = connection.getOutputStream()) {
            Files.copy(file.toPath(), out);
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code / 100 != 2) {
            throw new IOException("Upload of " + key + " refused: HTTP " + code);
        }
    }
}
