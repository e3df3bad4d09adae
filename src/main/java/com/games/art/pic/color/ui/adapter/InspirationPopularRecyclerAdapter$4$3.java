package com.games.art.pic.color.ui.adapter;

import com.android.volley.Response;
import com.games.art.pic.color.network.result.ReportResult;
import com.games.art.pic.color.util.SnackbarUtils;

/**
 * This listener handles the report response and always confirms it with a snackbar.
 */
class InspirationPopularRecyclerAdapter$4$3 implements Response.Listener {

    final InspirationPopularRecyclerAdapter$4 this$1;

    InspirationPopularRecyclerAdapter$4$3(InspirationPopularRecyclerAdapter$4 this$1) {
        this.this$1 = this$1;
    }

    /**
     * The result's contents are ignored, so any successful response shows "Reported".
     */
    public void handleReport(ReportResult result) {
        SnackbarUtils.showSnackbar(this$1.this$0.activity.viewPager,"Reported");
    }

    @Override
    public void onResponse(Object response) {
        handleReport((ReportResult)response);
    }
}
