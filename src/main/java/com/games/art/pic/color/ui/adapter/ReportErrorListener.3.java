package com.games.art.pic.color.ui.adapter;

import com.android.volley.VolleyError;

/**
 * Report failures are only printed; the user is shown nothing.
 */
class ReportErrorListener implements com.android.volley.Response.ErrorListener
{
    final MeLikedRecyclerAdapter adapter;

    ReportErrorListener(MeLikedRecyclerAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onErrorResponse(VolleyError volleyError)
    {
        volleyError.printStackTrace();
    }
}
