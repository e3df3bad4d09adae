/*
 * GETs the mandala pages endpoint and parses the reply into a MandalaListResult, with the auth
 * token as the single query parameter. Set it before queueing.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.MandalaListResult;

public class MandalaListRequest extends GsonRequest<MandalaListResult> {


    public MandalaListRequest(Response.Listener<MandalaListResult> success, Response.ErrorListener error) {
        super(Method.GET, "https://api.paintbook.example/api/v2/getmandalapages.json", MandalaListResult.class, success, error);

    }

    public void setParam(String userToken) {
        param.put("auth_token", userToken);
    }
}
