/*
 * Error listener for the report request sent from the popular list; it prints the stack trace and
 * tells the user nothing.
 */
package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PopularReportErrorListener implements Response.ErrorListener {

    final InspirationPopularRecyclerAdapter adapter;

    PopularReportErrorListener(InspirationPopularRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
