package com.altetro.android.view;

/**
 * Callbacks of the private table list and its rows; each answer comes as the HTTP
 * code (0 when no answer came) and the raw body text.
 */
public interface SelectTableView {
    void showLoader();

    void hideLoader();

    void getTableResponse(int responseCode, String responseBody);

    /**
     * Check responseCode before using the body, because 0 means the join request got no answer.
     */
    void joinTableResponse(int responseCode, String responseBody);

    void resumeGameResponse(int responseCode, String responseBody);

    void getProfileResponse(int responseCode, String responseBody);
}
