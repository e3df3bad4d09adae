package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener held by the menu listener. An error is only printed and nothing is shown to the
 * user.
 */
class FidgetMandalaRecyclerAdapter$4$4
    implements Response.ErrorListener
{
    final FidgetMandalaRecyclerAdapter$4 menuListener;

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        volleyerror.printStackTrace();
    }

    FidgetMandalaRecyclerAdapter$4$4(FidgetMandalaRecyclerAdapter$4 listener)
    {
        menuListener = listener;
    }
}
