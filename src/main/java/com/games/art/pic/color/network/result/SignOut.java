package com.games.art.pic.color.network.result;

/**
 * The answer to signput: the URL to PUT an upload to.
 */
public class SignOut {
    private String status;
    private String url;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
