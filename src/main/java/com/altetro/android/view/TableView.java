package com.altetro.android.view;

/**
 * Callbacks of the game table and its join request rows; each answer comes as the HTTP
 * code (0 when no answer came) and the raw body text.
 */
public interface TableView {
    void showLoader();

    void hideLoader();

    /**
     * Every answer carries the code first. With code 0 no answer came, so the body is not the
     * server's.
     */
    void resumeGameResponse(int responseCode, String responseBody);

    void getjoinRequestResponse(int responseCode, String responseBody);

    /**
     * position is handed back with the answer, so the matching join request row can be updated or
     * removed.
     */
    void getAcceptRequestResponse(int responseCode, String responseBody, int position);

    void getRejectRequestResponse(int responseCode, String responseBody, int position);

    void getLeaveTableResponse(int responseCode, String responseBody);

    void startGameResponse(int responseCode, String responseBody);

    void seeCardResponse(int responseCode, String responseBody);

    void packResponse(int responseCode, String responseBody);

    void normalChaalResponse(int responseCode, String responseBody);

    void blindChaalResponse(int responseCode, String responseBody);

    void showCardResponse(int responseCode, String responseBody);

    void sideShowResponse(int responseCode, String responseBody);

    void sideShowAcceptResponse(int responseCode, String responseBody);

    void sideShowRejectResponse(int responseCode, String responseBody);
}
