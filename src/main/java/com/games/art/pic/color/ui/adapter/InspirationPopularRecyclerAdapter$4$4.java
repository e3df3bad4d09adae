package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * This error listener for the report request only logs the failure.
 */
class InspirationPopularRecyclerAdapter$4$4 implements Response.ErrorListener {

    final InspirationPopularRecyclerAdapter$4 this$1;

    InspirationPopularRecyclerAdapter$4$4(InspirationPopularRecyclerAdapter$4 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
