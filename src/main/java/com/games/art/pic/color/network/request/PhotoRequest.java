/*
 * POSTs to the photos endpoint and parses the reply into a PhotoResult. The image name, page id,
 * size, user id and auth token all travel as URL query parameters, and the request has no body.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.PhotoResult;

public class PhotoRequest extends GsonRequest<PhotoResult>{


    public PhotoRequest(Response.Listener<PhotoResult> success, Response.ErrorListener error) {
        super(Method.POST, "https://api.paintbook.example/api/v2/photos.json", PhotoResult.class, success, error);

    }

    public void setParam(String imagename, int pageId, int height, int width, String userId, String authToken) {

        param.put("imagename", imagename);
        // Numbers are sent as decimal text; for example, height 1024 becomes height=1024.
        param.put("page_id", String.valueOf(pageId));
        param.put("height", String.valueOf(height));
        param.put("width", String.valueOf(width));
        param.put("auth_token", authToken);
        param.put("user_id", userId);

    }
}
