/*
 * Shows the coloring pages of one book and volume in a vertical RecyclerView, and stores any page
 * not yet known in the local LitePal database. When the view is first built and on every
 * swipe-to-refresh, bookId picks one of four loaders: "0" fetches each id listed in the book's
 * newpageIds, "37" fetches the mandala list and keeps one volume, book type 2 fetches the free
 * pages, and any other book fetches its page list for the volume. Each loader fills the adapter's
 * public pageIds and itemCount, notifies the adapter and stops the refresh spinner from its Volley
 * callback, which Volley delivers on the main thread. When the view is destroyed, the adapter's
 * load tasks are cancelled and the host activity's pager adapter drops this fragment.
 */
package com.games.art.pic.color.ui.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Books;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.FreePageRequest;
import com.games.art.pic.color.network.request.MandalaListRequest;
import com.games.art.pic.color.network.request.PageRequest;
import com.games.art.pic.color.network.request.PagesListRequest;
import com.games.art.pic.color.network.result.FreePageResult;
import com.games.art.pic.color.network.result.MandalaListResult;
import com.games.art.pic.color.network.result.PageResult;
import com.games.art.pic.color.network.result.PagesResult;
import com.games.art.pic.color.ui.activity.PagesActivity;
import com.games.art.pic.color.ui.adapter.PagesRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PagesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read back from the arguments in onCreate and compared as a string against "0" and "37" to
     * choose a loader, so those two values behave differently from every other book id.
     */
    public String bookId;
    /**
     * Must hold an integer whenever the book is not "0": loadMandalaPages parses it, and
     * onDestroyView turns it into the pager position volId - 1.
     */
    public String volId;
    public PagesRecyclerViewAdapter adapter;
    /**
     * Counts successful responses in loadNewPages and is reset at the start of each call; the
     * adapter is notified only when it equals the number of requested ids, so one failed request
     * leaves the list un-notified until the next refresh.
     */
    int pageLoadCount;
    /**
     * Kept across onCreateView calls so the layout, the adapter and the first load are set up once
     * per fragment instance; later calls return the same view.
     */
    View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private PagesResult pagesResult;
    private PageResult pageResult;
    private FreePageResult freePageResult;
    /**
     * Database rows whose bookId matches; for any book other than "0" and "37" the first row's
     * type is read, so at least one row must exist there or get(0) throws.
     */
    List<Books> books;
    /**
     * Built in onCreate as indeterminate and not cancelable by the user, so only code can close
     * it; onActivityResult dismisses it for request code 101.
     */
    ProgressDialog loadingDialog;
    /**
     * Set only when the host is a PagesActivity, otherwise null; onDestroyView uses it for every
     * book except "0".
     */
    PagesActivity activity;

    /**
     * Passing the ids through the arguments Bundle lets them survive the system recreating the
     * fragment, since onCreate reads them back from there.
     */
    public static PagesFragment newInstance(String bookId, String volId) {
        PagesFragment fragment = new PagesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("volId", volId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof PagesActivity)
            activity = (PagesActivity) getActivity();
        bookId = getArguments().getString("bookId");
        volId = getArguments().getString("volId");
        books = DataSupport.where("bookId=?", bookId).find(Books.class);
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("Loading...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pages, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            swipeRefresh.setOnRefreshListener(this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // This cast assumes the host is a PagesActivity, unlike the guarded cast in onCreate.
            adapter = new PagesRecyclerViewAdapter((PagesActivity) getActivity(), recyclerView, bookId);
            recyclerView.setAdapter(adapter);

            // Switched on before the request goes out; every loader turns it off in both its
            // success and its error callback.
            swipeRefresh.setRefreshing(true);
            // book "0" lists the new pages, book "37" holds the mandala pages
            if (bookId.equals("0")) {
                loadNewPages();
            } else if (bookId.equals("37")) {
                loadMandalaPages(volId);
            } else {
                // Book type 2 means the book shows the free pages instead of a volume's page list.
                if (books.get(0).getBookType() == 2)
                    loadFreePages();
                else
                    loadPagesList(volId);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has run before onResume, so the adapter exists here; a dialog the adapter
        // left showing is closed when the fragment returns to the foreground.
        if (adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's pending load work before the views it would fill are gone.
        adapter.cancelLoadTasks();
        if (!bookId.equals("0")) {
            // Volume numbers are one-based and pager positions zero-based, so volId "3" removes
            // item 2 from the activity's pager adapter.
            activity.adapter.destroyItem(activity.viewPager, Integer.valueOf(volId) - 1, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only request code 101 closes this fragment's loading dialog; every result, including
        // that one, still reaches the superclass.
        if (requestCode == 101) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        if (bookId.equals("0")) {
            loadNewPages();
        } else if (bookId.equals("37")) {
            loadMandalaPages(volId);
        } else {
            if (books.get(0).getBookType() == 2)
                loadFreePages();
            else
                loadPagesList(volId);
        }
    }

    /**
     * Reads the pagesResult field, which the caller must set first. Each id is inserted at index i
     * with add(i, ...), which shifts older entries right rather than replacing them: old ids [5,
     * 6] and new ids [7, 8] give [7, 8, 5, 6] with itemCount 2, so the adapter shows only the new
     * ids.
     */
    private void savePagesFromResult() {
        adapter.itemCount = pagesResult.getPages().size();
        for (int i = 0; i < pagesResult.getPages().size(); i++) {
            adapter.pageIds.add(i, pagesResult.getPages().get(i).getId());
            List<Pages> storedPages = DataSupport.where("pageId=?", String.valueOf(pagesResult.getPages().get(i).getId())).find(Pages.class);
            // Only ids with no stored row are inserted; an existing row keeps its stored free flag
            // and url even if the server now sends different values.
            if (storedPages == null || storedPages.size() == 0) {
                Pages pages = new Pages();
                pages.setPageId(pagesResult.getPages().get(i).getId());
                pages.setBookId(pagesResult.getPages().get(i).getBook_id());
                pages.setFree(pagesResult.getPages().get(i).getFree());
                pages.setUrl(pagesResult.getPages().get(i).getUrl());
                // save() returns false when the row could not be written; the snackbar reports it
                // and the loop goes on with the next page.
                if (!pages.save()) {
                    Snackbar.make(swipeRefresh, "error", Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void loadPagesList(String volId) {
        PagesListRequest pagesListRequest = new PagesListRequest(new Response.Listener<PagesResult>() {
            @Override
            public void onResponse(PagesResult pagesResult) {
                // Stored on the fragment because savePagesFromResult reads the field, not a
                // parameter.
                PagesFragment.this.pagesResult = pagesResult;
                savePagesFromResult();
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
            }
        });
        // Sends the session token, the book id, the user id and the volume id; the listener above
        // runs once Volley gets an answer.
        pagesListRequest.setParam(ColoryApplication.getInstance().getToken(), bookId, ColoryApplication.getInstance().getUserIdString(), volId);
        VolleyManager.getInstance().addToRequestQueue(pagesListRequest);
    }

    /**
     * Issues one PageRequest per comma-separated id in the stored book row, all queued at once.
     * For newpageIds "12,15,20" three requests go out, pageIds starts as [0, 0, 0], and each
     * response writes its page id into its own slot, so list order follows the stored order
     * whatever order the answers arrive in.
     */
    private void loadNewPages() {
        Books book = DataSupport.where("bookId = ?", String.valueOf(bookId)).find(Books.class).get(0);
        final String[] array = book.getNewpageIds().split(",");
        pageLoadCount = 0;
        // Placeholders are made only on the first load; on refresh the existing list is reused and
        // its slots are overwritten with set().
        if (adapter.pageIds.size() == 0) {
            adapter.pageIds = new ArrayList<>();
            for (int i = 0; i < array.length; i++) {
                adapter.pageIds.add(0);
            }
        }
        for (int i = 0; i < array.length; i++) {
            final int index = i;
            PageRequest pageRequest = new PageRequest(new Response.Listener<PageResult>() {
                @Override
                public void onResponse(PageResult pageResult) {
                    PagesFragment.this.pageResult = pageResult;
                    adapter.pageIds.set(index, PagesFragment.this.pageResult.getPage().getId());
                    List<Pages> storedPages = DataSupport.where("pageId=?", String.valueOf(PagesFragment.this.pageResult.getPage().getId())).find(Pages.class);
                    if (storedPages == null || storedPages.size() == 0) {
                        Pages pages = new Pages();
                        pages.setPageId(PagesFragment.this.pageResult.getPage().getId());
                        pages.setBookId(PagesFragment.this.pageResult.getPage().getBook_id());
                        pages.setFree(PagesFragment.this.pageResult.getPage().getFree());
                        pages.setUrl(PagesFragment.this.pageResult.getPage().getUrl());
                        if (!pages.save()) {
                            Snackbar.make(swipeRefresh, "error", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                    // The spinner stops with the first response, possibly before the other pages
                    // have arrived.
                    swipeRefresh.setRefreshing(false);
                    pageLoadCount++;
                    // Reached only when every request succeeded, since the error listener never
                    // increments the counter; itemCount then equals the number of ids.
                    if (pageLoadCount == array.length) {
                        adapter.itemCount = pageLoadCount;
                        adapter.notifyDataSetChanged();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    swipeRefresh.setRefreshing(false);
                }
            });
            // Each entry goes through Integer.parseInt and must be a plain integer; spaces are not
            // trimmed, so "12, 15" would throw on the second entry.
            pageRequest.setParam(ColoryApplication.getInstance().getToken(), Integer.parseInt(array[i]));
            VolleyManager.getInstance().addToRequestQueue(pageRequest);
        }
    }

    /**
     * The request carries only the token, so the volume filter happens in the listener, which
     * keeps entries whose volume_id equals this fragment's volume.
     */
    private void loadMandalaPages(String volId) {
        final int volumeId = Integer.parseInt(volId);
        MandalaListRequest mandalaListRequest = new MandalaListRequest(new Response.Listener<MandalaListResult>() {
            @Override
            public void onResponse(MandalaListResult mandalaListResult) {
                // This total is overwritten below with the number of matching entries: 30 entries
                // of which 10 have this volume end as itemCount 10.
                adapter.itemCount = mandalaListResult.getMandalapages().size();
                int count = 0;
                // A refresh replaces the ids of the previous answer.
                adapter.pageIds.clear();
                for (int i = 0; i < mandalaListResult.getMandalapages().size(); i++) {
                    MandalaListResult.MandalapagesBean bean = mandalaListResult.getMandalapages().get(i);
                    MandalaListResult.MandalapagesBean.MandalaDataBean data = bean.getMandala_data();
                    if (volumeId == bean.getVolume_id()) {
                        count++;
                        adapter.pageIds.add(bean.getId());
                        List<Pages> storedPages = DataSupport.where("pageId=?", String.valueOf(bean.getId())).find(Pages.class);
                        // A page not yet stored gets a Mandala built from the entry's mandala_data
                        // and linked through setMandala; the mandala is saved before the page row.
                        if (storedPages == null || storedPages.size() == 0) {
                            Mandala mandala = new Mandala();
                            mandala.setX1(data.getX1());
                            mandala.setY1(data.getY1());
                            mandala.setS1(data.getS1());
                            mandala.setE1(data.getE1());
                            mandala.setX2(data.getX2());
                            mandala.setY2(data.getY2());
                            mandala.setS2(data.getS2());
                            mandala.setE2(data.getE2());
                            mandala.setPage_id(data.getPage_id());
                            mandala.setPage_url(data.getPage_url());
                            Pages pages = new Pages();
                            pages.setFree(bean.getFree());
                            pages.setBookId(bean.getBook_id());
                            pages.setPageId(bean.getId());
                            pages.setVolumeId(bean.getVolume_id());
                            pages.setUrl(bean.getUrl());
                            pages.setMandala(mandala);
                            mandala.save();
                            pages.save();
                        }
                    }
                }
                adapter.itemCount = count;
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
            }
        });
        mandalaListRequest.setParam(ColoryApplication.getInstance().getToken());
        VolleyManager.getInstance().addToRequestQueue(mandalaListRequest);
    }

    /**
     * Fetches the free page list, replaces pageIds with it, and makes sure each listed page is
     * stored with free set to 1.
     */
    private void loadFreePages() {
        FreePageRequest freePageRequest = new FreePageRequest(new Response.Listener<FreePageResult>() {
            @Override
            public void onResponse(FreePageResult freePageResult1) {
                freePageResult = freePageResult1;
                adapter.itemCount = freePageResult.getFreepages().size();
                adapter.pageIds.clear();
                // itemCount was just set to the list size, so the loop covers every free page.
                for (int i = 0; i < adapter.itemCount; i++) {
                    adapter.pageIds.add(freePageResult.getFreepages().get(i).getId());
                    List<Pages> pages1 = DataSupport.where("pageId=?", String.valueOf(freePageResult.getFreepages().get(i).getId())).find(Pages.class);
                    // Known pages are marked free by updating the free column on every row with
                    // that pageId; unknown pages are inserted already marked free.
                    if (pages1 != null && pages1.size() != 0) {
                        ContentValues values = new ContentValues();
                        values.put("free", 1);
                        DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(freePageResult.getFreepages().get(i).getId()));
                    } else {
                        Pages pages = new Pages();
                        pages.setPageId(freePageResult.getFreepages().get(i).getId());
                        pages.setBookId(freePageResult.getFreepages().get(i).getBook_id());
                        pages.setFree(1);
                        pages.setUrl(freePageResult.getFreepages().get(i).getUrl());
                        if (!pages.save()) {
                            Snackbar.make(swipeRefresh, "error", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only logs the stack trace and stops the spinner; the list already shown
                // stays as it was.
                error.printStackTrace();
                swipeRefresh.setRefreshing(false);
            }
        });
        freePageRequest.setParam(ColoryApplication.getInstance().getToken());
        VolleyManager.getInstance().addToRequestQueue(freePageRequest);
    }
}
