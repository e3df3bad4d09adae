/*
 * GETs a single page and parses it into a PageResult, with the auth token and the page id, as
 * decimal text, sent as query parameters.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.PageResult;

public class PageRequest extends GsonRequest<PageResult>{


    public PageRequest(Response.Listener<PageResult> success, Response.ErrorListener error) {
        super("https://api.paintbook.example/api/v2/getpage.json", PageResult.class, success, error);

    }

    public void setParam(String userToken, int pageId) {
        param.put("auth_token", userToken);
        param.put("page_id", String.valueOf(pageId));
    }
}
