package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.games.art.pic.color.network.result.ReportResult;
import com.games.art.pic.color.util.SnackbarUtils;

/**
 * Response listener that shows "Reported" on the main activity's view pager for any response,
 * whatever its content. It reaches the activity through the adapter.
 */
class FidgetReportListener implements Response.Listener<ReportResult>
{
    final FidgetMandalaRecyclerAdapter adapter;

    public void handleReport(ReportResult reportresult)
    {
        SnackbarUtils.showSnackbar(adapter.activity.viewPager, "Reported");
    }

    @Override
    public void onResponse(ReportResult reportresult)
    {
        handleReport(reportresult);
    }

    FidgetReportListener(FidgetMandalaRecyclerAdapter adapter)
    {
        this.adapter = adapter;
    }
}
