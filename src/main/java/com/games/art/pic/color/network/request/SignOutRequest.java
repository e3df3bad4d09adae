/*
 * GETs the sign-out endpoint and parses the reply into a SignOut object, with the user's name,
 * device id, auth token and locale as query parameters.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.SignOut;

public class SignOutRequest extends GsonRequest<SignOut>{


    public SignOutRequest(Response.Listener<SignOut> success, Response.ErrorListener error) {
        super("https://api.paintbook.example/signput.json", SignOut.class, success, error);

    }

    /**
     * deviceId is sent under the key type, and locale is always en.
     */
    public void setParam(String userToken,String userName,String deviceId) {
        param.put("name", userName);
        param.put("type", deviceId);
        param.put("auth_token", userToken);
        param.put("locale", "en");
    }
}
