/*
 * POSTs registration data as a JSON body and parses the reply into a RegisterResult, with a 10000
 * ms timeout and no retries.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.result.RegisterResult;

import org.json.JSONObject;

public class RegisterRequest extends PostJSONObjectRequest<RegisterResult> {

    public RegisterRequest(JSONObject jsonObject, Response.Listener<RegisterResult> success, Response.ErrorListener error) {
        super(Method.POST, "https://api.paintbook.example/api/v2/registration.json", RegisterResult.class, jsonObject, success, error);

    }


}
