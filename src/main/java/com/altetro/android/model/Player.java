/*
 * Mutable record of one player's identity, coin state and role flags at a table. Each value is
 * read and written through a plain getter/setter pair, with no validation or derived logic.
 */
package com.altetro.android.model;

public class Player {
    private String _id, user_name,profile_image, playing_status;
    /**
     * Only total_coins has an explicit initializer here, but last_bet also starts at 0 because it
     * is an int field.
     */
    private int last_bet, total_coins = 0;
    /**
     * The field itself is named isBlind, as are isAdmin and isDealer below, so a mapper binding by
     * field name expects those exact keys rather than blind, admin or dealer.
     */
    private boolean isBlind;

    public int getTotal_coins() {
        return total_coins;
    }

    public void setTotal_coins(int total_coins) {
        this.total_coins = total_coins;
    }

    public boolean isBlind() {
        return isBlind;
    }

    public void setBlind(boolean blind) {
        isBlind = blind;
    }

    /**
     * Declared mid-class but initialized like the others; both flags read false until a setter or
     * a mapper changes them.
     */
    private boolean isAdmin = false, isDealer = false;

    public String getPlaying_status() {
        return playing_status;
    }

    public void setPlaying_status(String playing_status) {
        this.playing_status = playing_status;
    }

    public boolean isDealer() {
        return isDealer;
    }

    public void setDealer(boolean dealer) {
        isDealer = dealer;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getLast_bet() {
        return last_bet;
    }

    public void setLast_bet(int last_bet) {
        this.last_bet = last_bet;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }
}
