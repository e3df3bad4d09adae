/*
 * GETs the current user's likes and parses them into a MeLikesResult, using the user id fixed in
 * ApiUrls when that class was initialised.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.ApiUrls;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.MeLikesResult;

public class MeLikesRequest extends GsonRequest<MeLikesResult>{

    public MeLikesRequest(Response.Listener<MeLikesResult> success, Response.ErrorListener error) {
        super(ApiUrls.likesUrl, MeLikesResult.class, success, error);
    }

    public void setParam(String userToken){
        param.put("auth_token", userToken);
    }

    /**
     * Adds max_id as decimal text next to the auth token; for example, 7 becomes max_id=7.
     */
    public void setParam(String userToken,int maxId){
        param.put("auth_token", userToken);
        param.put("max_id",String.valueOf(maxId));
    }


}
