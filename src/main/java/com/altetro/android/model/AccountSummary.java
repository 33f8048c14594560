/*
 * Plain mutable record of one account-summary entry, with a private String field and a
 * getter/setter pair for each property. The fields are snake_case, so a field-name mapper matches
 * same-named keys directly. Every value stays text, including amounts and balances, and nothing is
 * converted or validated on the way in or out.
 */
package com.altetro.android.model;

public class AccountSummary {
    /**
     * Unset fields stay null, so readers must handle null as well as empty text for any property
     * the source omitted.
     */
    private String transaction_cat;
    private String pot_value;
    private String balance;
    /**
     * amount, balance and pot_value are Strings, so any arithmetic needs an explicit parse, which
     * throws NumberFormatException on empty or non-numeric text.
     */
    private String amount;
    private String type;
    private String game_code;
    private String game_mode;
    private String game_time;
    private String starting_boot_value;
    /**
     * Kept as a String here, while Table stores table_index as an int, so comparing the two needs
     * a conversion, e.g. Integer.parseInt("3") == 3.
     */
    private String table_index;
    private String table_type;

    public String getTransaction_cat() {
        return transaction_cat;
    }

    public void setTransaction_cat(String transaction_cat) {
        this.transaction_cat = transaction_cat;
    }

    public String getPot_value() {
        return pot_value;
    }

    public void setPot_value(String pot_value) {
        this.pot_value = pot_value;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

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

    public String getGame_code() {
        return game_code;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    public String getGame_mode() {
        return game_mode;
    }

    public void setGame_mode(String game_mode) {
        this.game_mode = game_mode;
    }

    public String getGame_time() {
        return game_time;
    }

    public void setGame_time(String game_time) {
        this.game_time = game_time;
    }

    public String getStarting_boot_value() {
        return starting_boot_value;
    }

    public void setStarting_boot_value(String starting_boot_value) {
        this.starting_boot_value = starting_boot_value;
    }

    public String getTable_index() {
        return table_index;
    }

    public void setTable_index(String table_index) {
        this.table_index = table_index;
    }

    public String getTable_type() {
        return table_type;
    }

    public void setTable_type(String table_type) {
        this.table_type = table_type;
    }
}
