package com.altetro.android.view;

/**
 * Callbacks of the profile screen; each answer comes as the HTTP
 * code (0 when no answer came) and the raw body text.
 */
public interface ProfileView {
    void showLoader();

    void hideLoader();

    /**
     * Like the other two answers on this screen: check the code first, because code 0 means no
     * answer.
     */
    void changePassResponse(int responseCode, String responseBody);

    void editProfileResponse(int responseCode, String responseBody);

    void getProfileResponse(int responseCode, String responseBody);
}
