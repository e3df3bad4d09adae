/*
 * Volley request that sends its parameters as a URL query string and turns the response body into
 * an object of a caller-given class with Gson. Subclasses fill param before the request is queued.
 * Volley calls getUrl, which rebuilds the URL from param each time, then runs parseNetworkResponse
 * on a worker thread. deliverResponse then hands the parsed object to the success listener.
 */
package com.games.art.pic.color.network;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Request whose response body is parsed by Gson into an object of the given class.
 * Entries of {@link #param} are appended to the URL as query parameters.
 * @param <T> Return type for responses
 */
public class GsonRequest<T> extends Request<T> {

    private static final String TAG = "GsonRequest";
    private Gson gson = new Gson();
    private final Response.Listener<T> listener;
    private Class<T> clazz;
    /**
     * Starts empty at construction; subclasses put entries here, and they reach the server only
     * through the URL query, never as a body.
     */
    protected Map<String, String> param;


    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.gson = new Gson();
        this.clazz = clazz;
        this.listener = listener;
        this.param = new HashMap<String, String>();
    }

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, listener, errorListener);
    }

    public String getUrl() {
        return buildURL();
    }

    /**
     * Appends each entry as key=value, the first after '?' and the rest after '&'. Only values are
     * URI-encoded, and the order follows HashMap iteration, so it is not fixed. Example:
     * {auth_token=a b} gives url?auth_token=a%20b, and an empty map leaves the URL unchanged.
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
            HttpHeaderParser.parseCharset(response.headers);
            // The body is decoded as UTF-8 whatever the response headers say.
            String json = new String(
                    response.data, ("utf-8"));
            HttpHeaderParser.parseCacheHeaders(response);
            // Malformed JSON throws JsonSyntaxException, which becomes a ParseError sent to the
            // error listener instead of the success listener.
            return Response.success(gson.fromJson(json, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        // Each attempt times out after 10000 ms, and with zero retries a failed attempt is
        // reported at once rather than repeated.
        return new DefaultRetryPolicy(
                10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

}
