/*
 * Builds a GET request for user information that gets one attempt with a five-second timeout,
 * while setParam writes the auth token and user id into the inherited param map.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.UserInfoResult;

public class UserInfoRequest extends GsonRequest<UserInfoResult> {


    public UserInfoRequest(String url, Response.Listener<UserInfoResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, UserInfoResult.class, listener, errorListener);
        // DefaultRetryPolicy(5000, 0, ...) gives a 5000 ms timeout and zero retries, so a slow
        // reply fails after one attempt and the backoff multiplier never applies.
        setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public void setParam(String authToken, String userId) {
        param.put("auth_token", authToken);
        param.put("user_id", userId);
    }
}
