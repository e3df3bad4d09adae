package com.games.art.pic.color.network.result;

/**
 * The answer to a registration: the new user and its token.
 */
public class RegisterResult {
    private int id;
    private String username;
    private String token;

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
