package com.altetro.android.view;

/**
 * Callbacks of the account summary screen; each answer comes as the HTTP
 * code (0 when no answer came) and the raw body text.
 */
public interface AccountSummaryView {
    void showLoader();

    void hideLoader();

    /**
     * Check responseCode first: when it is 0 no server answer came, so the body is not the
     * server's.
     */
    void getAccountSummaryResponse(int responseCode, String responseBody);

    void getProfileResponse(int responseCode, String responseBody);
}
