/*
 * GETs the popular explore list and parses it into an InspirationPopularResult, with the auth
 * token, and optionally max_id, sent as query parameters.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.InspirationPopularResult;

public class InspirationPopularRequest extends GsonRequest<InspirationPopularResult> {

    public InspirationPopularRequest(Response.Listener<InspirationPopularResult> success, Response.ErrorListener error) {
        super("https://api.paintbook.example/api/v2/explorepopular.json", InspirationPopularResult.class, success, error);

    }

    public void setParams(String userToken){
        param.put("auth_token", userToken);
    }

    /**
     * maxId is sent as decimal text; for example, 42 becomes max_id=42, next to the auth token.
     */
    public void setParams(String userToken, int maxId) {
        param.put("auth_token", userToken);
        param.put("max_id", String.valueOf(maxId));
    }

}
