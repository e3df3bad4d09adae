/*
 * Sends a PUT to the given URL through GsonRequest with UploadPhoto.class as the result type, and
 * reports success and failure to the two Volley listeners.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.UploadPhoto;

public class UploadPhotoRequest extends GsonRequest<UploadPhoto> {
    public UploadPhotoRequest(String url, Response.Listener<UploadPhoto> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, url, UploadPhoto.class, listener, errorListener);
    }
}
