/*
 * Volley listener for a report request: it casts the reply to ReportResult and, whatever that
 * holds, shows a "Reported" snackbar on the viewPager of the adapter's activity, which it reaches
 * through the package-private field.
 */
package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.games.art.pic.color.network.result.ReportResult;
import com.games.art.pic.color.util.SnackbarUtils;

class ReportResponseListener implements Response.Listener {
    private final InspirationRecyclerViewAdapter adapter;

    ReportResponseListener(InspirationRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleReportResult(ReportResult reportResult) {
        SnackbarUtils.showSnackbar(this.adapter.activity.viewPager, "Reported");
    }

    public void onResponse(Object response) {
        handleReportResult((ReportResult) response);
    }
}
