package com.games.art.pic.color.network.result;

/**
 * An answer with its status and, for a user update, the user.
 */
public class BaseResult {
    private String status;
    private UserInfoResult.UserDataBean user_data;

    public String getStatus() {
        return status;
    }

    public UserInfoResult.UserDataBean getUser_data() {
        return user_data;
    }
}
