package com.altetro.android.view;

/**
 * Callbacks of the private tables boot list; each answer comes as the HTTP
 * code (0 when no answer came) and the raw body text.
 */
public interface BootView {
    void showLoader();

    void hideLoader();

    /**
     * With code 0 no answer came, so read responseBody only when the code is not 0.
     */
    void resumeGameResponse(int responseCode, String responseBody);

    void getProfileResponse(int responseCode, String responseBody);
}
