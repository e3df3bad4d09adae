package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Report failures are only logged; the user sees nothing.
 */
class ReportErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
