package com.altetro.android.view;

/**
 * Callbacks of the login screen; each answer comes as the HTTP
 * code (0 when no answer came) and the raw body text.
 */
public interface LoginView {
    void showLoader();

    void hideLoader();

    /**
     * With code 0 the server never answered, so the body holds no login data to store.
     */
    void loginResponse(int responseCode, String responseBody);
}
