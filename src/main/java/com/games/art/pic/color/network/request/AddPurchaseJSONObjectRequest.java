/*
 * POSTs a JSON object to the current user's add-purchase URL and parses the reply into a
 * BaseResult. The URL holds the user id that was fixed when ApiUrls was initialised.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.ApiUrls;
import com.games.art.pic.color.network.result.BaseResult;

import org.json.JSONObject;

public class AddPurchaseJSONObjectRequest extends PostJSONObjectRequest<BaseResult> {

    public AddPurchaseJSONObjectRequest(JSONObject object, Response.Listener<BaseResult> success, Response.ErrorListener error) {
        super(Method.POST, ApiUrls.addPurchaseUrl, BaseResult.class, object, success, error);

    }

}
