/*
 * Volley request that sends a JSON object as its body, can add query parameters to the URL, and
 * parses the reply with Gson into a caller-given class. Subclasses choose the method and URL.
 * Volley reads getUrl, which rebuilds the query from param each time, and deliverResponse passes
 * the parsed object to the listener.
 */
package com.games.art.pic.color.network.request;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostJSONObjectRequest<T> extends JsonRequest<T> {

    private Gson gson = new Gson();
    private final Response.Listener<T> listener;
    private Class<T> clazz;
    /**
     * Starts empty; entries go only into the URL query and never into the JSON body.
     */
    protected Map<String, String> param;

    public PostJSONObjectRequest(int method, String url, Class<T> clazz, JSONObject jsonObject, Response.Listener<T> listener, Response.ErrorListener errorListener) {

        // A null jsonObject means no body. Otherwise its string form is sent with Volley's JSON
        // content type.
        super(method, url, (jsonObject == null) ? null : jsonObject.toString(), listener,errorListener);
        this.gson = new Gson();
        this.clazz = clazz;
        this.listener = listener;
        param = new HashMap<String, String>();

    }


    public String getUrl() {
        return buildURL();
    }

    /**
     * First entry after '?', the rest after '&', values URI-encoded and keys not, in HashMap
     * iteration order. For example, {a=x y} gives url?a=x%20y, and an empty map leaves the URL
     * unchanged.
     */
    protected String buildURL() {
        StringBuilder builder = new StringBuilder(super.getUrl());
        int i = 1;
        for (Map.Entry<String, String> entry : param.entrySet()) {
            if (i==1) {
                builder.append("?");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(Uri.encode(entry.getValue()));
            } else {
                builder.append("&");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(Uri.encode(entry.getValue()));
            }
            i++;
        }
        return builder.toString();
    }

    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to Volley's default
            // when the header names none.
            String json = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
            // Malformed JSON throws JsonSyntaxException and becomes a ParseError for the error
            // listener.
            return Response.success(gson.fromJson(json, clazz),HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // 10000 ms per attempt and no retries, so a slow or failed request is not sent a second
        // time.
        return new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }


}
