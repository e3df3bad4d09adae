/*
 * Shows one of four lists of the user's works in a RecyclerView under a spinner and a
 * swipe-to-refresh layout, keeping one adapter per list and swapping which one is attached. The
 * spinner, a pull to refresh and onResume all go through show. show reloads the two local lists at
 * once, and for the two server lists it starts a first-page request. Scrolling to the last row
 * calls loadMore, which asks for the next page of the shown server list with its stored max_id;
 * the loading flag keeps it to one such request at a time. Every request shares errorListener.
 */
package com.games.art.pic.color.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.MeLikesRequest;
import com.games.art.pic.color.network.request.MePublishedRequest;
import com.games.art.pic.color.network.result.MeLikesResult;
import com.games.art.pic.color.network.result.MePublishedResult;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.adapter.MeAllRecyclerAdapter;
import com.games.art.pic.color.ui.adapter.MeFidgetRecyclerAdapter;
import com.games.art.pic.color.ui.adapter.MeLikedRecyclerAdapter;
import com.games.art.pic.color.ui.adapter.MePublishedRecyclerAdapter;
import com.games.art.pic.color.util.SnackbarUtils;

/**
 * My works tab: the spinner switches between the saved works (0), the mandala works (1), the
 * published photos (2) and the liked photos (3). The two server lists load their next page
 * (max_id) when the list's end shows.
 */
public class HomeMeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener {
    /**
     * Set by ButterKnife.bind in onCreateView, like recyclerView, rl and spinner; all four are
     * null before that call.
     */
    public SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    RelativeLayout rl;
    Spinner spinner;
    /**
     * Kept as a field so the scroll listener can ask it for the last visible position.
     */
    LinearLayoutManager layoutManager;
    /**
     * The four adapters live as long as the view; a server list shown again keeps its old rows
     * until its first-page response replaces them.
     */
    MeAllRecyclerAdapter allAdapter;
    MeFidgetRecyclerAdapter fidgetAdapter;
    MePublishedRecyclerAdapter publishedAdapter;
    MeLikedRecyclerAdapter likedAdapter;
    /**
     * The list shown, as its spinner position.
     */
    int shown;
    /**
     * max_id for the next page of each server list; 0 once a page came back empty.
     */
    int publishedMaxId;
    int likedMaxId;
    /**
     * True from a loadMore request until its response or an error arrives; first-page reloads
     * neither set nor check it.
     */
    boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_me, container, false);
        // Must run before any of the bound views are used below.
        ButterKnife.bind(this, view);
        MainActivity activity = (MainActivity) getActivity();
        allAdapter = new MeAllRecyclerAdapter(activity);
        fidgetAdapter = new MeFidgetRecyclerAdapter(activity);
        publishedAdapter = new MePublishedRecyclerAdapter(activity);
        likedAdapter = new MeLikedRecyclerAdapter(activity);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The last row of the server lists is the footer: once it shows, the next page is
                // asked for.
                if (layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    // onScrolled fires on every scroll step while the footer is in view, so
                    // repeated calls rely on the loading check in loadMore; for lists 0 and 1
                    // loadMore does nothing.
                    loadMore();
                }
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        // The spinner positions of R.array.me_lists are the values kept in shown.
        spinner.setAdapter(ArrayAdapter.createFromResource(activity, R.array.me_lists, android.R.layout.simple_spinner_dropdown_item));
        spinner.setOnItemSelectedListener(this);
        // The spinner reports its first selection, position 0, after layout; shown is already 0,
        // so onItemSelected ignores it.
        shown = 0;
        // No reloadWorks here: onResume runs after onCreateView and its show(0) fills this list.
        recyclerView.setAdapter(allAdapter);
        return view;
    }

    /**
     * Works saved while another screen was open show when the tab comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the local lists are reloaded; server lists keep their rows and their paging.
        if (shown < 2) {
            show(shown);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picking the list already shown does nothing; a pull to refresh reloads it instead.
        if (position != shown) {
            show(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onRefresh() {
        // Reloads the shown list from its start.
        show(shown);
    }

    /**
     * Records position first, so loadMore, onResume and onRefresh act on the new list; any
     * position above 2 loads the liked list.
     */
    private void show(int position) {
        shown = position;
        if (position == 0) {
            allAdapter.reloadWorks();
            showAdapter(allAdapter);
            // The refresh spinner stops right after the local reload call instead of waiting on a
            // response.
            swipeRefresh.setRefreshing(false);
        } else if (position == 1) {
            fidgetAdapter.reloadWorks();
            showAdapter(fidgetAdapter);
            swipeRefresh.setRefreshing(false);
        } else if (position == 2) {
            // Stays on until the response or errorListener turns it off.
            swipeRefresh.setRefreshing(true);
            reloadPublished();
        } else {
            swipeRefresh.setRefreshing(true);
            reloadLiked();
        }
    }

    /**
     * Attaches the adapter only when a different one is showing; when it is already attached,
     * notifyDataSetChanged redraws it with its reloaded data.
     */
    private void showAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadMore() {
        if (loading) {
            return;
        }
        // max_id 0 also covers no first page having loaded yet, since the field starts at 0; then
        // no request is sent.
        if (shown == 2 && publishedMaxId != 0) {
            loading = true;
            MePublishedRequest request = new MePublishedRequest(new Response.Listener<MePublishedResult>() {
                @Override
                public void onResponse(MePublishedResult result) {
                    loading = false;
                    HomeInspirationFragment.savePages(result.getPages());
                    // A page holding photos keeps paging: for example a result with max_id 40
                    // stores 40, and the next footer sighting asks for max_id 40.
                    publishedMaxId = result.getPhotos().isEmpty() ? 0 : result.getMax_id();
                    // appendResult adds after the rows already shown, whereas setResult in
                    // reloadPublished replaces them.
                    publishedAdapter.appendResult(result);
                    publishedAdapter.notifyDataSetChanged();
                }
            }, errorListener);
            // Sends the token and the max_id; the first-page requests send the token alone.
            request.setParam(ColoryApplication.getInstance().getToken(), publishedMaxId);
            VolleyManager.getInstance().addToRequestQueue(request);
        } else if (shown == 3 && likedMaxId != 0) {
            loading = true;
            MeLikesRequest request = new MeLikesRequest(new Response.Listener<MeLikesResult>() {
                @Override
                public void onResponse(MeLikesResult result) {
                    loading = false;
                    HomeInspirationFragment.savePages(result.getPages());
                    likedMaxId = result.getLike_photos().isEmpty() ? 0 : result.getMax_id();
                    likedAdapter.appendLikesResult(result);
                    likedAdapter.notifyDataSetChanged();
                }
            }, errorListener);
            request.setParam(ColoryApplication.getInstance().getToken(), likedMaxId);
            VolleyManager.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Public and sets shown itself, so a call from outside also switches the fragment to list 2;
     * it does not turn the refresh spinner on, show does.
     */
    public void reloadPublished() {
        shown = 2;
        showAdapter(publishedAdapter);
        MePublishedRequest request = new MePublishedRequest(new Response.Listener<MePublishedResult>() {
            @Override
            public void onResponse(MePublishedResult result) {
                swipeRefresh.setRefreshing(false);
                HomeInspirationFragment.savePages(result.getPages());
                publishedMaxId = result.getMax_id();
                // Replaces the rows, which also drops any pages loadMore appended.
                publishedAdapter.setResult(result);
                publishedAdapter.notifyDataSetChanged();
            }
        }, errorListener);
        request.setParam(ColoryApplication.getInstance().getToken());
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Unlike reloadPublished, leaves shown alone; show has already set it to 3.
     */
    private void reloadLiked() {
        showAdapter(likedAdapter);
        MeLikesRequest request = new MeLikesRequest(new Response.Listener<MeLikesResult>() {
            @Override
            public void onResponse(MeLikesResult result) {
                swipeRefresh.setRefreshing(false);
                HomeInspirationFragment.savePages(result.getPages());
                likedMaxId = result.getMax_id();
                // Replaces the rows with the first page of liked photos.
                likedAdapter.setLikesResult(result);
                likedAdapter.notifyDataSetChanged();
            }
        }, errorListener);
        request.setParam(ColoryApplication.getInstance().getToken());
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Shared by every request here; a failed load leaves the adapter's old rows in place and only
     * shows a snackbar anchored to swipeRefresh.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            loading = false;
            swipeRefresh.setRefreshing(false);
            SnackbarUtils.showSnackbar(swipeRefresh, "connection error!");
        }
    };
}
