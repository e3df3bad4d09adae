/*
 * Volley JSON-object request whose parsed reply also carries the HTTP response headers. The body
 * is decoded with the charset named in the headers and parsed as a JSON object. The header map is
 * then added to that object before it reaches the success listener.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaRequest extends JsonObjectRequest {

    public MetaRequest(int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> success,Response.ErrorListener error) {
        super(method, url, jsonObject, success, error);
    }

    /**
     * Without an explicit method, Volley's JsonObjectRequest uses GET when jsonObject is null and
     * POST otherwise.
     */
    public MetaRequest(String url, JSONObject jsonObject, Response.Listener<JSONObject> success,Response.ErrorListener error) {
        super(url, jsonObject, success, error);

    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // A body that isn't a JSON object, such as a top-level array, throws JSONException and
            // becomes a ParseError. A body key already named headers is replaced by the header
            // map.
            JSONObject jsonObject = new JSONObject(jsonString);
            // The response headers are passed on inside the parsed object
            jsonObject.put("headers", new JSONObject(response.headers));
            result = Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

}
