/*
 * Sends an HTTP DELETE to a URL supplied by the caller, with the auth token as a query parameter,
 * and parses the reply into an UnlikeResult. Set the token before queueing.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.UnlikeResult;

public class UnlikeRequest extends GsonRequest<UnlikeResult>{

    public UnlikeRequest( String url, Response.Listener<UnlikeResult> success, Response.ErrorListener error) {
        super(Method.DELETE, url, UnlikeResult.class, success, error);
    }

    public void setParam(String userToken){
        param.put("auth_token", userToken);

    }

}
