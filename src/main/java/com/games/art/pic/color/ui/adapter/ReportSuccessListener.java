/*
 * A Volley success listener for photo report requests: on any ReportResult it shows a "Reported"
 * snackbar on the adapter activity's view pager, ignoring the result's content.
 */
package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.games.art.pic.color.network.result.ReportResult;
import com.games.art.pic.color.util.SnackbarUtils;

class ReportSuccessListener implements Response.Listener<ReportResult>
{
    final MeLikedRecyclerAdapter adapter;

    ReportSuccessListener(MeLikedRecyclerAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onResponse(ReportResult reportResult)
    {
         SnackbarUtils.showSnackbar(adapter.activity.viewPager , "Reported");
    }

    
}
