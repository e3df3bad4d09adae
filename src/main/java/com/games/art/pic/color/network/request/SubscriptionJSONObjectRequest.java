/*
 * POSTs a JSON object to the current user's Android subscription URL and parses the reply into a
 * BaseResult. The user id in the URL was fixed when ApiUrls was initialised.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.ApiUrls;
import com.games.art.pic.color.network.result.BaseResult;

import org.json.JSONObject;

public class SubscriptionJSONObjectRequest extends PostJSONObjectRequest<BaseResult> {

    public SubscriptionJSONObjectRequest(JSONObject jsonObject, Response.Listener<BaseResult> success, Response.ErrorListener error) {
        super(Method.POST, ApiUrls.subscriptionUrl, BaseResult.class, jsonObject, success, error);

    }


}
