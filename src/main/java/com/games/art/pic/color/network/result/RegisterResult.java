package com.games.art.pic.color.network.result;

/**
 * The answer to a registration: the new user and its token.
 */
public class RegisterResult {
    private String status;
    private int id;
    private String username;
    private String token;
    private String created_at;

    public String getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
