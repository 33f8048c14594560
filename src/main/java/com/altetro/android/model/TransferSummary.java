/*
 * Holds one transfer history row exactly as the server sends it: every field, amount included, is
 * text, so callers parse or format it themselves.
 */
package com.altetro.android.model;

/**
 * One row of the transfer history: type "1" is a debit and "2" a credit.
 */
public class TransferSummary {
    /**
     * createdAt is the raw server time text; AppConstants.convertTimeStamp renders it in local
     * time and returns it unchanged when it is not a time.
     */
    private String amount, type, description, createdAt;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
