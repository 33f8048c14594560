package com.altetro.android.view;

/**
 * Callbacks of the transfer summary screen; each answer comes as the HTTP
 * code (0 when no answer came) and the raw body text.
 */
public interface TransferSummaryView {
    void showLoader();

    void hideLoader();

    /**
     * With code 0 no server answer came, so the body must not be parsed as transfer rows.
     */
    void getTransferSummaryResponse(int responseCode, String responseBody);
}
