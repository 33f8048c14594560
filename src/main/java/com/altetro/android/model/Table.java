/*
 * Mutable record describing one game table: identifiers, status, the admin as a plain id-like
 * String and as a nested TableAdmin object, plus integer limits, player count and index. Accessors
 * copy values in and out with no checks, so whatever fills the object decides every value. Unset
 * ints read as 0 and unset references as null.
 */
package com.altetro.android.model;

public class Table {
    /**
     * admin (a String) and table_admin (an object) are stored independently; no code here keeps
     * them consistent or derives one from the other.
     */
    private String _id, admin, status;
    private TableAdmin table_admin;
    /**
     * These are primitives, so an absent value reads as 0 and cannot be told apart from an
     * explicit zero; e.g. an unset pot_limit and a pot_limit of 0 both return 0.
     */
    private int pot_limit, blind_limit,
            starting_bot_value, total_players,
            table_index;


    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public TableAdmin getTable_admin() {
        return table_admin;
    }

    public void setTable_admin(TableAdmin table_admin) {
        this.table_admin = table_admin;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getPot_limit() {
        return pot_limit;
    }

    public void setPot_limit(int pot_limit) {
        this.pot_limit = pot_limit;
    }

    public int getBlind_limit() {
        return blind_limit;
    }

    public void setBlind_limit(int blind_limit) {
        this.blind_limit = blind_limit;
    }

    public int getStarting_bot_value() {
        return starting_bot_value;
    }

    public void setStarting_bot_value(int starting_bot_value) {
        this.starting_bot_value = starting_bot_value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotal_players() {
        return total_players;
    }

    public void setTotal_players(int total_players) {
        this.total_players = total_players;
    }

    public int getTable_index() {
        return table_index;
    }

    public void setTable_index(int table_index) {
        this.table_index = table_index;
    }

    /**
     * Static, so a TableAdmin can exist on its own and holds no reference to an enclosing Table.
     */
    public static class TableAdmin {
        /**
         * All six values are Strings; updatedAt and createdAt are kept as received text and not
         * parsed into times.
         */
        private String _id, email, user_name, password, updatedAt, createdAt;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }
    }
}
