package com.altetro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Test rule: a fresh stand-in server (stubs/server) on a free port for each test, named to the
 * app through its one setting; plus waiting on the main looper and plain HTTP calls to the server.
 */
public class StandInServer extends ExternalResource {

    private Process process;
    private String baseUrl;

    @Override
    protected void before() throws Throwable {
        ProcessBuilder builder = new ProcessBuilder("node", "server.js")
                .directory(new File("stubs/server"))
                .redirectErrorStream(true);
        // Port 0 lets the system pick a free port, and the server reports it on its first output
        // line.
        builder.environment().put("PORT", "0");
        process = builder.start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        assertTrue("stand-in server did not start: " + line, line != null && line.startsWith("listening "));
        baseUrl = "http://localhost:" + line.substring("listening ".length()) + "/";
        // Set before the app builds any client or socket; ApiClient reads the property on each
        // call, so it takes effect.
        System.setProperty("altetro.server", baseUrl);
        // A device creates Picasso's provider at start; Robolectric does when it is first asked.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.altetro.android.com.squareup.picasso").close();
    }

    @Override
    protected void after() {
        // Ends the process after each test, so the next test starts with a fresh server.
        process.destroy();
    }

    /** The server's address, as the app's setting names it. */
    public String url() {
        return baseUrl;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs posted main-thread work, such as Retrofit callbacks, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that already holds passes even past the
            // deadline.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // A short pause that lets network threads deliver before the looper runs again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A call to the server as another player or client would make it: method, path, bearer token
     * (or null) and a form body (or null); returns "code body".
     */
    public String call(String method, String path, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        // For error codes the body is on the error stream, which can be null and then gives an
        // empty body.
        java.io.InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter reads the whole stream as a single token.
        String body = in == null ? "" : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        return code + " " + body;
    }

    /** Logs a seeded user in over HTTP and returns the bearer token the app would store. */
    public String login(String email) throws Exception {
        // Form values are not URL-encoded here, so an email containing + or & must be encoded by
        // the caller.
        String answer = call("POST", "api/login", null, "email=" + email + "&password=secret123");
        // substring(4) drops the three-digit code and its space, as in "200 {...}". The body must
        // hold data.token.
        return new org.json.JSONObject(answer.substring(4)).getJSONObject("data").getString("token");
    }
}
