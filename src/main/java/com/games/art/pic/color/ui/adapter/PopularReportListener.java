/*
 * Success listener for the report request from the popular list. It casts the raw response to
 * ReportResult and shows "Reported" on the adapter's activity pager, whatever the result holds.
 */
package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.games.art.pic.color.network.result.ReportResult;
import com.games.art.pic.color.util.SnackbarUtils;

class PopularReportListener implements Response.Listener {

    final InspirationPopularRecyclerAdapter adapter;

    PopularReportListener(InspirationPopularRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleReport(ReportResult result) {
        SnackbarUtils.showSnackbar(adapter.activity.viewPager,"Reported");
    }

    @Override
    public void onResponse(Object response) {
        handleReport((ReportResult)response);
    }
}
