/*
 * GETs the pages of a book and parses them into a PagesResult. The auth token, book id, user id
 * and volumeids string are all sent as query parameters.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.PagesResult;

public class PagesListRequest extends GsonRequest<PagesResult>{


    public PagesListRequest(Response.Listener<PagesResult> success, Response.ErrorListener error) {
        super("https://api.paintbook.example/api/v2/getpages.json", PagesResult.class, success, error);

    }

    public void setParam(String userToken,String bookId, String userId, String volumeIds) {
        param.put("auth_token", userToken);
        param.put("book_id", bookId);
        param.put("user_id", userId);
        param.put("volumeids", volumeIds);
    }
}
