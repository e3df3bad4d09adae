/*
 * GETs the palette list and parses it into a PalettesListResult. The auth token is the only query
 * parameter and must be set before queueing.
 */
package com.games.art.pic.color.network.request;

import com.android.volley.Response;
import com.games.art.pic.color.network.GsonRequest;
import com.games.art.pic.color.network.result.PalettesListResult;

public class PalettesListRequest extends GsonRequest<PalettesListResult>{


    public PalettesListRequest(Response.Listener<PalettesListResult> success, Response.ErrorListener error) {
        super("https://api.paintbook.example/api/v2/getpalettesv3.json", PalettesListResult.class, success, error);

    }

    public void setParam(String userToken) {
        param.put("auth_token", userToken);
    }
}
