/*
 * Sends an HTTP DELETE to a URL given by the caller, with the auth token and photo id as query
 * parameters, and parses the reply into a BaseResult.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.BaseResult;

public class DeleteRequest extends GsonRequest<BaseResult>{


    public DeleteRequest( String url, Response.Listener<BaseResult> success, Response.ErrorListener error) {
        super(Method.DELETE, url, BaseResult.class, success, error);

    }

    /**
     * Call before queueing, since the values reach the URL only when getUrl reads param.
     */
    public void setParam(String userToken,String photoId){
        param.put("auth_token", userToken);
        param.put("photo_id", photoId);
    }

}
