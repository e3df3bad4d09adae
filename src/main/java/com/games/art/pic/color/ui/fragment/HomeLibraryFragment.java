/*
 * Shows the library as a swipe-to-refresh list and keeps the local LitePal Books table in step
 * with the server's book list. Creating the view and each swipe both queue a Volley request built
 * from the app token and "1". On success the response is kept in a field, each book is inserted or
 * updated by bookId, the adapter redraws, a snackbar reports a page count and the spinner stops.
 * On error a snackbar shows and the spinner stops. The adapter gets only the activity here, so it
 * is never handed the response.
 */
package com.games.art.pic.color.ui.fragment;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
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
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.LibraryListRequest;
import com.games.art.pic.color.network.result.LibraryListResult;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.adapter.LibraryRecyclerViewAdapter;
import com.games.art.pic.color.util.SnackbarUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeLibraryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView recyclerView;
    /**
     * Set only when the host is a MainActivity; both request callbacks read activity.viewPager, so
     * they depend on that host.
     */
    MainActivity activity;
    private SwipeRefreshLayout refreshLayout;
    private LibraryRecyclerViewAdapter adapter;
    /**
     * Latest successful response; saveBooks reads it, so it must be assigned before saveBooks
     * runs.
     */
    private LibraryListResult libraryListResult;
    /**
     * Becomes true after the first successful load and stays true after later failures.
     */
    boolean dataLoaded;

    public static HomeLibraryFragment newInstance() {
        return new HomeLibraryFragment();
    }

    /**
     * Volley calls one of the two listeners later on the main thread; a swipe during a pending
     * load queues a second request, and both responses are handled.
     */
    private void requestLibraryList() {
        LibraryListRequest request = new LibraryListRequest(new Response.Listener<LibraryListResult>() {
            @Override
            public void onResponse(LibraryListResult response) {
                onLibraryListLoaded(response);
            }

            // Order matters: the field is stored first because saveBooks reads it, saveBooks also
            // notifies the adapter, and the spinner stops last.
            public void onLibraryListLoaded(LibraryListResult response) {
                libraryListResult = response;
                dataLoaded = true;

                saveBooks();
                // The count comes from the "pagecount" preference, default 0, not from this
                // response, so it shows "0 pages online" until something stores that key.
                SnackbarUtils.showSnackbar(activity.viewPager, ColoryApplication.getInstance().getPreferences().getInt("pagecount", 0) + " pages online");

                refreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                SnackbarUtils.showSnackbar(activity.viewPager, "connection error!");
                refreshLayout.setRefreshing(false);
            }
        });
        // The token and "1" are passed through as the request's parameters.
        request.setParams(ColoryApplication.getInstance().getToken(), "1");
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Upserts each book by bookId: no matching row means a new Books row is built and saved,
     * otherwise matching rows are changed with updateAll. The database calls block the calling
     * thread.
     */
    private void saveBooks() {
        for (int i = 0; i < libraryListResult.getBooks().size(); i++) {
            List<Books> booksList = DataSupport.where("bookId=?", String.valueOf(libraryListResult.getBooks().get(i).getId())).find(Books.class);
            if (booksList == null || booksList.size() == 0) {
                Books books = new Books();
                books.setBookId(String.valueOf(libraryListResult.getBooks().get(i).getId()));
                books.setName(libraryListResult.getBooks().get(i).getBookname());
                // Joins the new page ids with commas: for ids [5, 9] the first pass gives "5", the
                // second adds a comma and gives "5,9"; null or empty lists leave "".
                String newpageIds = "";
                if (libraryListResult.getBooks().get(i).getNewpageids() != null) {
                    for (int j = 0; j < libraryListResult.getBooks().get(i).getNewpageids().size(); j++) {
                        newpageIds = newpageIds == "" ? newpageIds : newpageIds + ",";
                        newpageIds = newpageIds + libraryListResult.getBooks().get(i).getNewpageids().get(j);
                    }
                }
                books.setNewpageIds(newpageIds);
                if (libraryListResult.getBooks().get(i).getAuthor() != null) {
                    books.setAuthor(libraryListResult.getBooks().get(i).getAuthor());
                } else {
                    books.setAuthor("");
                }
                if (libraryListResult.getBooks().get(i).getVolumeinfo() != null) {
                    final List<LibraryListResult.BooksBean.VolumeinfoBean> volumeinfo = libraryListResult.getBooks().get(i).getVolumeinfo();
                    if (volumeinfo.size() != 0) {
                        // volumeId comes from the last volumeinfo entry; an empty list leaves it
                        // unset.
                        books.setVolumeId(String.valueOf(volumeinfo.get(volumeinfo.size() - 1).getVolume_id()));
                    }
                    // Sums each volume's count string, e.g. "20" and "15" give 35; a non-numeric
                    // count throws NumberFormatException out of the success callback.
                    int pages = 0;
                    for (int j = 0; j < libraryListResult.getBooks().get(i).getVolumeinfo().size(); j++) {
                        pages = pages + Integer.parseInt(libraryListResult.getBooks().get(i).getVolumeinfo().get(j).getCount());
                    }
                    books.setPages(pages);
                }
                // Runs after the volume pass, so type 2 books always end with pages 1 and the
                // description as author, even when volumes gave another total.
                if (libraryListResult.getBooks().get(i).getBooktype() == 2) {
                    books.setRemaintime(libraryListResult.getBooks().get(i).getRemaintime());
                    books.setPages(1);
                    books.setBookType(2);
                    books.setAuthor(libraryListResult.getBooks().get(i).getDescription());
                }
                books.setUrl(libraryListResult.getBooks().get(i).getThumb_url2());
                books.setUpdatedTime(libraryListResult.getBooks().get(i).getUpdated_time());

                // Only reached when no row with this bookId exists, so a repeated id within one
                // response gets the update path on its second pass.
                books.save();
            } else {
                // Existing type 2 rows change only remaintime, pages, bookType and author; name,
                // url, newpageIds and volumeId keep their stored values.
                if (libraryListResult.getBooks().get(i).getBooktype() == 2) {

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("remaintime", libraryListResult.getBooks().get(i).getRemaintime());
                    contentValues.put("pages", 1);
                    contentValues.put("bookType", 2);
                    contentValues.put("author", libraryListResult.getBooks().get(i).getDescription());

                    // updateAll changes every row whose bookId matches, not just the first.
                    DataSupport.updateAll(Books.class, contentValues, "bookId = ?", String.valueOf(libraryListResult.getBooks().get(i).getId()));
                } else {
                    // Other existing books refresh new page ids, author, volume data, url and
                    // updated time, but keep their stored name and bookType.
                    ContentValues contentValues = new ContentValues();
                    String newpageids = "";
                    if (libraryListResult.getBooks().get(i).getNewpageids() != null) {
                        for (int j = 0; j < libraryListResult.getBooks().get(i).getNewpageids().size(); j++) {
                            newpageids = newpageids == "" ? newpageids : newpageids + ",";
                            newpageids = newpageids + libraryListResult.getBooks().get(i).getNewpageids().get(j);
                        }
                    }
                    contentValues.put("newpageIds", newpageids);
                    if (libraryListResult.getBooks().get(i).getAuthor() != null) {
                        contentValues.put("author", libraryListResult.getBooks().get(i).getAuthor());
                    } else {
                        contentValues.put("author", "");
                    }
                    if (libraryListResult.getBooks().get(i).getVolumeinfo() != null) {
                        final List<LibraryListResult.BooksBean.VolumeinfoBean> volumeinfo = libraryListResult.getBooks().get(i).getVolumeinfo();
                        if (volumeinfo.size() != 0) {
                            contentValues.put("volumeId", String.valueOf(volumeinfo.get(volumeinfo.size() - 1).getVolume_id()));
                        }

                        int pages = 0;
                        for (int j = 0; j < libraryListResult.getBooks().get(i).getVolumeinfo().size(); j++) {
                            pages = pages + Integer.parseInt(libraryListResult.getBooks().get(i).getVolumeinfo().get(j).getCount());
                        }
                        // Written only when volumeinfo is non-null, so a missing list keeps the
                        // stored page count.
                        contentValues.put("pages", pages);
                    }
                    if (libraryListResult.getBooks().get(i).getBooktype() == 2) {
                        contentValues.put("remaintime", libraryListResult.getBooks().get(i).getRemaintime());
                        contentValues.put("pages", 1);
                        contentValues.put("bookType", 2);
                        contentValues.put("author", libraryListResult.getBooks().get(i).getDescription());
                    }
                    contentValues.put("url", libraryListResult.getBooks().get(i).getThumb_url2());
                    contentValues.put("updatedTime", libraryListResult.getBooks().get(i).getUpdated_time());

                    DataSupport.updateAll(Books.class, contentValues, "bookId = ?", String.valueOf(libraryListResult.getBooks().get(i).getId()));
                }
            }
        }

        // One redraw after every write, so the list never shows a half-updated table.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return to request code 101 redraws the list, whatever the result code or data.
        if (requestCode == 101) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_library, container, false);
        // Hosts other than MainActivity leave activity null.
        if (getActivity() instanceof MainActivity)
            activity = (MainActivity) getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(this);
        // Spinner colour comes from the app's accent colour resource.
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created without data and is redrawn by notifyDataSetChanged after each
        // save.
        adapter = new LibraryRecyclerViewAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // setRefreshing(true) does not call onRefresh, so the spinner is started by hand and the
        // first request is sent directly; this repeats whenever the view is recreated.
        refreshLayout.setRefreshing(true);
        requestLibraryList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout has already shown its spinner here; each request callback turns it
        // off.
        requestLibraryList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
