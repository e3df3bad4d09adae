/*
 * GETs the current user's published photos and parses them into a MePublishedResult, using the
 * user id fixed in ApiUrls when that class was initialised.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.ApiUrls;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.MePublishedResult;

public class MePublishedRequest extends GsonRequest<MePublishedResult>{

    public MePublishedRequest(Response.Listener<MePublishedResult> success, Response.ErrorListener error) {
        super(ApiUrls.photosUrl, MePublishedResult.class, success, error);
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
