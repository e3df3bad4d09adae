/*
 * GETs the mandala explore feed and parses it into an ExploreMandalaResult, with the auth token,
 * and optionally max_id, sent as query parameters.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.ExploreMandalaResult;

public class ExploreMandalaRequest extends GsonRequest<ExploreMandalaResult> {


    public ExploreMandalaRequest(Response.Listener<ExploreMandalaResult> success, Response.ErrorListener error) {
        super("https://api.paintbook.example/api/v2/exploremandalaphoto.json", ExploreMandalaResult.class, success, error);

    }

    public void setParam(String userToken) {
        param.put("auth_token", userToken);
    }

    /**
     * Entries are only added or replaced, so calling the one-argument overload afterwards keeps an
     * earlier max_id.
     */
    public void setParam(String userToken, String maxId) {
        param.put("auth_token", userToken);
        param.put("max_id", maxId);
    }
}
