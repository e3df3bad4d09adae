package com.games.art.pic.color.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Report failures are only logged; the user sees nothing. The lists that send a report
 * (InspirationRecyclerViewAdapter, MeLikedRecyclerAdapter) may hand themselves in.
 */
class ReportErrorListener implements Response.ErrorListener {
    final RecyclerView.Adapter adapter;

    ReportErrorListener() {
        this(null);
    }

    ReportErrorListener(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
