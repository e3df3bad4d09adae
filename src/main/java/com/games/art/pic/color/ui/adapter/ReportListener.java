/*
 * Answers a successful report request with a "Reported" snackbar on the pager of the activity
 * behind the sending adapter; the response's content is not read.
 */
package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.games.art.pic.color.network.result.ReportResult;
import com.games.art.pic.color.util.SnackbarUtils;

class ReportListener implements Response.Listener<ReportResult> {
    final InspirationLastRecyclerAdapter adapter;

    ReportListener(InspirationLastRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(ReportResult response) {
        SnackbarUtils.showSnackbar(adapter.activity.viewPager, "Reported");
    }

}
