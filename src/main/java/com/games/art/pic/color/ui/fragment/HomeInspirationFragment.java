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
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.ExploreMandalaRequest;
import com.games.art.pic.color.network.request.InspirationListRequest;
import com.games.art.pic.color.network.request.InspirationPopularRequest;
import com.games.art.pic.color.network.result.ExploreMandalaResult;
import com.games.art.pic.color.network.result.InspirationListResult;
import com.games.art.pic.color.network.result.InspirationPopularResult;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.adapter.FidgetMandalaRecyclerAdapter;
import com.games.art.pic.color.ui.adapter.InspirationLastRecyclerAdapter;
import com.games.art.pic.color.ui.adapter.InspirationPopularRecyclerAdapter;
import com.games.art.pic.color.util.SnackbarUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Inspiration tab: the spinner switches between the popular (0), latest (1) and mandala (2)
 * lists. Each loads its next page (max_id) when the list's end shows.
 */
public class HomeInspirationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemSelectedListener {
    public SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    public Spinner categorySpinner;
    LinearLayoutManager layoutManager;
    InspirationLastRecyclerAdapter lastAdapter;
    InspirationPopularRecyclerAdapter popularAdapter;
    FidgetMandalaRecyclerAdapter fidgetAdapter;
    /**
     * The list shown, as its spinner position.
     */
    int shown;
    /**
     * max_id for the next page of each list; 0 once a page came back empty.
     */
    int lastMaxId;
    int popularMaxId;
    int fidgetMaxId;
    boolean loading;

    /**
     * Stores a photo's page as a Pages row, with its Mandala when the page has mandala data,
     * unless a row with that pageId exists: the lists' rows look their page up there.
     */
    private static void savePage(int pageId, int bookId, int volumeId, int free, String url, Mandala mandala) {
        if (DataSupport.where("pageId = ?", String.valueOf(pageId)).count(Pages.class) == 0) {
            Pages pages = new Pages();
            pages.setPageId(pageId);
            pages.setBookId(bookId);
            pages.setVolumeId(volumeId);
            pages.setFree(free);
            pages.setUrl(url);
            if (mandala != null) {
                pages.setMandala(mandala);
                mandala.save();
            }
            pages.save();
        }
    }

    /**
     * A page's mandala_data as a Mandala row, copied field by field as PagesFragment does; null
     * without it.
     */
    private static Mandala mandala(InspirationListResult.PagesBean.MandalaDataBean data) {
        if (data == null) {
            return null;
        }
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
        return mandala;
    }

    private static Mandala mandala(ExploreMandalaResult.PagesBean.MandalaDataBean data) {
        if (data == null) {
            return null;
        }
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
        return mandala;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_inspiration, container, false);
        MainActivity activity = (MainActivity) getActivity();
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        categorySpinner = (Spinner) view.findViewById(R.id.spinner);
        lastAdapter = new InspirationLastRecyclerAdapter(activity);
        popularAdapter = new InspirationPopularRecyclerAdapter(activity);
        fidgetAdapter = new FidgetMandalaRecyclerAdapter(activity);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The last row is the footer: once it shows, the next page is asked for.
                if (layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        categorySpinner.setAdapter(ArrayAdapter.createFromResource(activity, R.array.inspiration_lists, android.R.layout.simple_spinner_dropdown_item));
        categorySpinner.setOnItemSelectedListener(this);
        swipeRefresh.setRefreshing(true);
        refreshPopular();
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != shown) {
            swipeRefresh.setRefreshing(true);
            show(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onRefresh() {
        show(shown);
    }

    private void show(int position) {
        if (position == 0) {
            refreshPopular();
        } else if (position == 1) {
            refreshLast();
        } else {
            refreshFidget();
        }
    }

    private void showAdapter(int position, RecyclerView.Adapter adapter) {
        shown = position;
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    private void loadMore() {
        if (loading) {
            return;
        }
        if (shown == 1 && lastMaxId != 0) {
            loading = true;
            InspirationListRequest request = new InspirationListRequest(new Response.Listener<InspirationListResult>() {
                @Override
                public void onResponse(InspirationListResult result) {
                    loading = false;
                    savePages(result.getPages());
                    lastMaxId = result.getExplore_feed().isEmpty() ? 0 : result.getMax_id();
                    lastAdapter.appendResult(result);
                    lastAdapter.notifyDataSetChanged();
                }
            }, errorListener);
            request.setParams(ColoryApplication.getInstance().getToken(), lastMaxId);
            VolleyManager.getInstance().addToRequestQueue(request);
        } else if (shown == 0 && popularMaxId != 0) {
            loading = true;
            InspirationPopularRequest request = new InspirationPopularRequest(new Response.Listener<InspirationPopularResult>() {
                @Override
                public void onResponse(InspirationPopularResult result) {
                    loading = false;
                    savePages(result.getPages());
                    popularMaxId = result.getExplore_popular().isEmpty() ? 0 : result.getMax_id();
                    popularAdapter.appendResult(result);
                    popularAdapter.notifyDataSetChanged();
                }
            }, errorListener);
            request.setParams(ColoryApplication.getInstance().getToken(), popularMaxId);
            VolleyManager.getInstance().addToRequestQueue(request);
        } else if (shown == 2 && fidgetMaxId != 0) {
            loading = true;
            ExploreMandalaRequest request = new ExploreMandalaRequest(new Response.Listener<ExploreMandalaResult>() {
                @Override
                public void onResponse(ExploreMandalaResult result) {
                    loading = false;
                    saveFidgetPages(result);
                    fidgetMaxId = result.getExplore_feed().isEmpty() ? 0 : result.getMax_id();
                    fidgetAdapter.appendResult(result);
                    fidgetAdapter.notifyDataSetChanged();
                }
            }, errorListener);
            request.setParam(ColoryApplication.getInstance().getToken(), String.valueOf(fidgetMaxId));
            VolleyManager.getInstance().addToRequestQueue(request);
        }
    }

    public void refreshLast() {
        showAdapter(1, lastAdapter);
        InspirationListRequest request = new InspirationListRequest(new Response.Listener<InspirationListResult>() {
            @Override
            public void onResponse(InspirationListResult result) {
                swipeRefresh.setRefreshing(false);
                savePages(result.getPages());
                lastMaxId = result.getMax_id();
                lastAdapter.setInspiration(result);
                lastAdapter.notifyDataSetChanged();
            }
        }, errorListener);
        request.setParam(ColoryApplication.getInstance().getToken());
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    public void refreshPopular() {
        showAdapter(0, popularAdapter);
        InspirationPopularRequest request = new InspirationPopularRequest(new Response.Listener<InspirationPopularResult>() {
            @Override
            public void onResponse(InspirationPopularResult result) {
                swipeRefresh.setRefreshing(false);
                savePages(result.getPages());
                popularMaxId = result.getMax_id();
                popularAdapter.setResult(result);
                popularAdapter.notifyDataSetChanged();
            }
        }, errorListener);
        request.setParams(ColoryApplication.getInstance().getToken());
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    public void refreshFidget() {
        showAdapter(2, fidgetAdapter);
        ExploreMandalaRequest request = new ExploreMandalaRequest(new Response.Listener<ExploreMandalaResult>() {
            @Override
            public void onResponse(ExploreMandalaResult result) {
                swipeRefresh.setRefreshing(false);
                saveFidgetPages(result);
                fidgetMaxId = result.getMax_id();
                fidgetAdapter.setResult(result);
                fidgetAdapter.notifyDataSetChanged();
            }
        }, errorListener);
        request.setParam(ColoryApplication.getInstance().getToken());
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Stores the pages of a list's answer (latest, popular, published or liked photos) as savePage
     * does.
     */
    static void savePages(List<? extends InspirationListResult.PagesBean> pages) {
        for (InspirationListResult.PagesBean page : pages) {
            savePage(page.getId(), page.getBook_id(), page.getVolume_id(), page.getFree(), page.getUrl(), mandala(page.getMandala_data()));
        }
    }

    private void saveFidgetPages(ExploreMandalaResult result) {
        for (ExploreMandalaResult.PagesBean page : result.getPages()) {
            savePage(page.getId(), page.getBook_id(), page.getVolume_id(), page.getFree(), page.getUrl(), mandala(page.getMandala_data()));
        }
    }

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
