/*
 * GETs the explore list and parses it into an InspirationListResult, with the auth token, and
 * optionally max_id, sent as query parameters.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.InspirationListResult;

public class InspirationListRequest extends GsonRequest<InspirationListResult> {


    public InspirationListRequest(Response.Listener<InspirationListResult> success, Response.ErrorListener error) {
        super("https://api.paintbook.example/api/v2/explore.json", InspirationListResult.class, success, error);

    }

    public void setParam(String userToken) {
        param.put("auth_token", userToken);
    }

    /**
     * max_id is sent as decimal text; for example, 42 becomes max_id=42.
     */
    public void setParams(String userToken, int maxId) {
        param.put("auth_token", userToken);
        param.put("max_id", String.valueOf(maxId));
    }

}
