/*
 * POSTs a JSON object to a URL supplied by the caller and parses the reply into a ReportResult.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.result.ReportResult;

import org.json.JSONObject;

public class ReportJSONObjectRequest extends PostJSONObjectRequest<ReportResult> {

    public ReportJSONObjectRequest(String url,JSONObject object, Response.Listener<ReportResult> success, Response.ErrorListener error) {
        super(Method.POST, url, ReportResult.class, object, success, error);

    }

}
