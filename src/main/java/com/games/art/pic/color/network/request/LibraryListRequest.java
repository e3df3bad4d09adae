/*
 * GETs the book list and parses it into a LibraryListResult. The auth token and the caller's
 * dailyfree string are sent as query parameters, and setParams must be called before the request
 * is queued.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.LibraryListResult;

public class LibraryListRequest extends GsonRequest<LibraryListResult> {


    public LibraryListRequest(Response.Listener success, Response.ErrorListener error) {
        super("https://api.paintbook.example/api/v2/getbooksex.json", LibraryListResult.class, success, error);

    }

    public void setParams(String userToken,String isFree){
        param.put("auth_token", userToken);
        param.put("dailyfree",isFree);
    }

}
