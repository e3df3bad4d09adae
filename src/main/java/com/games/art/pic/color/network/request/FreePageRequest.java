/*
 * GETs the free page endpoint with the auth token as a query parameter and parses the reply into a
 * FreePageResult. Call setParam before queueing the request.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.FreePageResult;

public class FreePageRequest extends GsonRequest<FreePageResult> {


    public FreePageRequest(Response.Listener<FreePageResult> success, Response.ErrorListener error) {
        super("https://api.paintbook.example/api/v2/getfreepage.json", FreePageResult.class, success, error);

    }

    public void setParam(String userToken) {
        param.put("auth_token", userToken);
    }
}
