package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener of the adapter's report request. An error is only printed and nothing is shown
 * to the user.
 */
class FidgetReportErrorListener
    implements Response.ErrorListener
{
    final FidgetMandalaRecyclerAdapter adapter;

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        volleyerror.printStackTrace();
    }

    FidgetReportErrorListener(FidgetMandalaRecyclerAdapter adapter)
    {
        this.adapter = adapter;
    }
}
