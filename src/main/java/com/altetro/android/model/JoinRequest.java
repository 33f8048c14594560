package com.altetro.android.model;

/**
 * A pending request to sit at a private table, filled from the server's JSON by Gson.
 */
public class JoinRequest {
    /**
     * Field names match the JSON keys because Gson maps by field name; renaming one leaves it null
     * after parsing.
     */
    private String _id, user_name, profile_image;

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

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }
}
