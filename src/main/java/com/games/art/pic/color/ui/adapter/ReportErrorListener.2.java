package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Report failures are only printed. Nothing is shown to the user.
 */
class ReportErrorListener implements Response.ErrorListener {
    private final InspirationRecyclerViewAdapter adapter;

    ReportErrorListener(InspirationRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
