/*
 * Shows the explore feed as a RecyclerView list in which the first entry uses its own layout and
 * the last row is a footer, and lets the user like, color, report or delete each entry. setResult
 * supplies the feed, and appendResult adds the next page of entries to it. Each bind joins a feed
 * entry with its locally stored Pages and Mandala rows. Like, unlike, report and delete requests
 * go through the shared Volley queue with the app token, and a like or unlike changes the entry
 * only after an "ok" status. Coloring checks the subscription preference and the page's free flag,
 * downloads the page file when it is missing, and opens a ColorPageDialog on the rendered cover.
 */
package com.games.art.pic.color.ui.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.state.PageState;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.DeleteRequest;
import com.games.art.pic.color.network.request.FileRequest;
import com.games.art.pic.color.network.request.ReportJSONObjectRequest;
import com.games.art.pic.color.network.request.UnlikeRequest;
import com.games.art.pic.color.network.result.BaseResult;
import com.games.art.pic.color.network.result.ExploreMandalaResult;
import com.games.art.pic.color.network.result.UnlikeResult;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.fragment.HomeInspirationFragment;
import com.games.art.pic.color.util.AppUtils;
import com.games.art.pic.color.util.DialogUtils;
import com.games.art.pic.color.util.SnackbarUtils;
import com.games.art.pic.color.widget.ColorPageDialog;
import com.games.art.pic.color.widget.SquareImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class FidgetMandalaRecyclerAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the context for inflation and dialogs, and as the route to the main view pager and
     * its sections adapter for snackbars and the refresh after a delete.
     */
    MainActivity activity;
    /**
     * The feed on display, null until setResult is called, which leaves the list empty. Its
     * explore_feed list sets the row order, and the beans in that list are the same objects the
     * item holders change on like and unlike.
     */
    ExploreMandalaResult exploreResult;
    /**
     * Read for the "subscription" count: a value of 1 or more hides the prime icon and lets pages
     * that are not free open.
     */
    private SharedPreferences preferences;
    /**
     * Holds the last rendered page cover; all rows share it, and each color tap replaces it.
     */
    Bitmap bitmap;

    public FidgetMandalaRecyclerAdapter(MainActivity activity) {
        this.activity = activity;
        // The preferences object is taken from the application once, and the subscription value is
        // read from it at each bind and tap.
        this.preferences = ColoryApplication.getInstance().getPreferences();
    }

    /**
     * Replaces the whole feed; the caller has to notify the adapter before the list redraws.
     */
    public void setResult(ExploreMandalaResult result) {
        this.exploreResult = result;
    }

    /**
     * Requires an earlier setResult, because the new feed and pages entries are added to the lists
     * of the current result. With 20 entries held and 20 received, the feed grows to 40, positions
     * 20 to 39 show the new entries, and the footer moves to 40. No notify is sent here.
     */
    public void appendResult(ExploreMandalaResult result) {
        List<ExploreMandalaResult.ExploreFeedBean> explore_feed = exploreResult.getExplore_feed();
        explore_feed.addAll(result.getExplore_feed());
        exploreResult.setExplore_feed(explore_feed);

        List<ExploreMandalaResult.PagesBean> pages = exploreResult.getPages();
        pages.addAll(result.getPages());
        exploreResult.setPages(pages);
    }

    @Override
    public int getItemCount() {
        // One row per feed entry and the footer. A null result gives an empty list.
        return exploreResult == null ? 0 : exploreResult.getExplore_feed().size() + 1;
    }

    // 1: footer (last position), 2: first item, 0: regular item
    @Override
    public int getItemViewType(int position) {
        // With 5 items, position 5 is the footer, position 0 is type 2, and positions 1 to 4 are
        // type 0. With no item, position 0 is the footer, because the footer test comes first.
        return position + 1 == getItemCount() ? 1 : position == 0 ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item holders are bound; the footer follows the last feed entry.
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = ((ItemViewHolder) holder);
            // The spinner stays visible until the Glide listener below hides it on load or on
            // failure.
            itemHolder.progressBar.setVisibility(View.VISIBLE);
            // Positions that reach this line are always feed indexes, because the footer's
            // position equals the feed size and it never has an ItemViewHolder.
            ExploreMandalaResult.ExploreFeedBean bean = this.exploreResult.getExplore_feed().get(position);
            // The page is found in the local LitePal database by the entry's page id, and the
            // mandala by that page row's own id, so the page row has to be stored locally before
            // the feed is shown.
            Pages pages = DataSupport.where("pageId = ?", String.valueOf(bean
                    .getPage_id())).findFirst(Pages.class);
            Mandala mandala = DataSupport.where("pages_id = ?", String.valueOf(pages
                    .getId()))
                    .findFirst(Mandala.class);

            // Stored on the holder so the click listeners below read the data of whichever entry
            // the holder shows at the moment of the tap.
            itemHolder.feedBean = bean;
            itemHolder.pages = pages;
            itemHolder.mandala = mandala;
            // Example: subscription 0 with free 0 shows the prime icon, while subscription 1 hides
            // it whatever the value of free.
            if (preferences.getInt("subscription", 0) >= 1) {
                itemHolder.primeIcon.setVisibility(View.GONE);
            } else {
                if (itemHolder.pages.getFree() == 0) {
                    itemHolder.primeIcon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.primeIcon.setVisibility(View.GONE);
                }
            }

            // An is_liked of 1 shows the pressed heart, and any other value shows the plain one.
            if (itemHolder.feedBean.getIs_liked() == 1) {
                itemHolder.likeButton.setImageResource(R.mipmap.btn_heart_push);
            } else {
                itemHolder.likeButton.setImageResource(R.mipmap.btn_heart);
            }

            itemHolder.likeCountView.setText(String.valueOf(itemHolder.feedBean.getLikes_count()));
            // Loaded through the application context, so the image request is not tied to the
            // activity's lifecycle.
            Glide.with(ColoryApplication.getInstance())
                    .load(itemHolder.feedBean.getImage_url())
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false in both callbacks lets Glide still put the image, or
                            // its error drawable, into the view.
                            itemHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            itemHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(itemHolder.imageView);
            itemHolder.nameView.setText(itemHolder.feedBean.getUser_username());
            // Likes or unlikes on the server depending on the entry's current is_liked. The heart
            // turns at once, but the flag and count change only after an "ok" reply.
            // notifyDataSetChanged then redraws from the changed bean, so a liked entry with 7
            // likes shows 6 after a successful unlike.
            itemHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                ColoryApplication.getFacebookLogger().logEvent("");
                if (itemHolder.feedBean.getIs_liked() == 1) {
                    itemHolder.likeButton.animate().rotationY(0);
                    String url = "https://server.paint.example/api/v2/photos/" +
                            itemHolder.feedBean.getId() + "/unlike.json";
                    UnlikeRequest request = new UnlikeRequest(url, new Response.Listener<UnlikeResult>() {
                        public void handleUnlikeResponse(UnlikeResult result) {
                            if (result.getStatus().equals("ok")) {
                                // PageState(true, false, 2) is posted on the default EventBus so
                                // that subscribers elsewhere are told of the change.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new PageState(true, false, 2));
                                itemHolder.feedBean.setIs_liked(0);
                                itemHolder.feedBean.setLikes_count(itemHolder.feedBean.getLikes_count() - 1);
                                // Redraws every row, not only the one that was tapped.
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onResponse(UnlikeResult response) {
                            handleUnlikeResponse(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    });
                    // Unlike passes the token to UnlikeRequest through setParam, while like sends
                    // it as auth_token in a JSON body.
                    request.setParam(ColoryApplication.getInstance().getToken());
                    VolleyManager.getInstance().addToRequestQueue(request);
                } else {
                    itemHolder.likeButton.animate().rotationY(180);
                    String url = "https://server.paint.example/api/v2/photos/" +
                            itemHolder.feedBean.getId() + "/like.json";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("auth_token", ColoryApplication.getInstance().getToken());
                    JSONObject jsonRequest = new JSONObject(map);
                    // If a reply has no status key, get throws JSONException, which is printed,
                    // and the entry stays unchanged.
                    JsonObjectRequest likeRequest = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                            new Response.Listener<JSONObject>() {
                                public void handleLikeResponse(JSONObject response) {
                                    try {
                                        if (String.valueOf(response.get("status")).equals("ok")) {
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new PageState(true, false, 2));
                                            itemHolder.feedBean.setIs_liked(1);
                                            itemHolder.feedBean.setLikes_count(itemHolder.feedBean.getLikes_count() + 1);
                                            notifyDataSetChanged();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onResponse(JSONObject response) {
                                    handleLikeResponse(response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    });
                    VolleyManager.getInstance().addToRequestQueue(likeRequest);

                }
                }
            });
            // The progress dialog is shown before the access check. It is dismissed when the
            // purchase screen opens, when the download finishes or fails, or when the local file
            // is rendered.
            itemHolder.colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ProgressDialog dialog = DialogUtils.createProgressDialog(activity, "Downloading...", false);
                    dialog.show();
                    // A page with free 0 needs a subscription of 1 or more; without one, the
                    // purchase activity opens instead of the page.
                    if (itemHolder.pages.getFree() == 0 && preferences.getInt("subscription", 0) < 1) {
                        dialog.dismiss();
                        activity.startIabActivity();
                    } else {
                        final String uri = itemHolder.pages.getUri();
                        final ColorPageDialog colorPageDialog = new ColorPageDialog();
                        // A null uri means the page file has not been fetched yet, and a stored
                        // uri whose file was removed from disk is fetched again. After download,
                        // its absolute path is saved to Pages.uri. The holder's own pages object
                        // keeps the old null until the next bind queries it again, so tapping
                        // again before that downloads again.
                        if (uri == null || !new File(uri).exists()) {
                            FileRequest request = new FileRequest(itemHolder.pages.getUrl(), null, new Response.Listener<File>() {
                                public void handleFile(File file) {
                                    dialog.dismiss();
                                    // If the file cannot be rendered into a bitmap, the stored uri
                                    // stays unchanged and no dialog opens.
                                    bitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(), file.getAbsolutePath());
                                    if (bitmap != null) {
                                        Log.e("FidgetMandalaRecyclerAd", "onResponse: " + file.getAbsolutePath());
                                        ContentValues values = new ContentValues();
                                        values.put("uri", file.getAbsolutePath());
                                        // Every Pages row with this pageId gets the new path, so
                                        // later binds find the file and skip the download.
                                        DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(itemHolder.pages
                                                .getPageId()));
                                        // The dialog receives the cover, the mandala row found at
                                        // bind time, and the page id as a string.
                                        colorPageDialog.setup(bitmap, itemHolder.mandala, String.valueOf(itemHolder.pages.getPageId()));
                                        colorPageDialog.show(activity);
                                    }
                                }

                                @Override
                                public void onResponse(File response) {
                                    handleFile(response);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    dialog.dismiss();
                                }
                            });
                            // The download runs on the shared Volley queue, and the progress
                            // dialog stays up until one of its listeners runs.
                            VolleyManager.getInstance().addToRequestQueue(request);
                        } else {
                            // Only an existing file is rendered; the branch above fetches one
                            // that is gone.
                            if (new File(uri).exists()) {
                                dialog.dismiss();
                                Log.e("FidgetMandalaRecyclerAd", "onResponse: " + uri);
                                bitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(), uri);
                                colorPageDialog.setup(bitmap, itemHolder.mandala, String.valueOf(itemHolder.pages.getPageId()));
                                colorPageDialog.show(activity);
                            }
                        }
                    }
                }
            });
            // recycled holders already carry the menu from an earlier bind
            itemHolder.moreToolbar.getMenu().clear();
            itemHolder.moreToolbar.inflateMenu(R.menu.menu_report);
            // The delete item is shown only on entries whose username equals the app's stored
            // username.
            if (itemHolder.feedBean.getUser_username().equals(ColoryApplication.getInstance().getUsername())) {
                itemHolder.moreToolbar.getMenu().findItem(R.id.delete).setVisible(true);
            } else {
                itemHolder.moreToolbar.getMenu().findItem(R.id.delete).setVisible(false);
            }
            // Item ids other than report and delete fall through, and true is returned for every
            // item, so each click counts as handled.
            itemHolder.moreToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.report:
                            handleReport(itemHolder.moreToolbar.getMenu());
                            break;
                        case R.id.delete:
                            handleDelete(itemHolder.moreToolbar.getMenu(), itemHolder.feedBean.getId());
                            break;
                    }
                    return true;
                }

                // The result goes to FidgetReportListener, which shows "Reported" for any reply,
                // and errors go to FidgetReportErrorListener, which only prints them.
                private void handleReport(final Menu menu) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    menu.close();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("auth_token", ColoryApplication.getInstance().getToken());
                    VolleyManager.getInstance().addToRequestQueue(new ReportJSONObjectRequest("https://server.paint.example/api/v2/photos/" + itemHolder.feedBean.getId() + "/report.json",
                            new JSONObject(params), new FidgetReportListener(FidgetMandalaRecyclerAdapter.this), new FidgetReportErrorListener(FidgetMandalaRecyclerAdapter.this)));
                }

                // Nothing is sent until the user confirms with OK, and Cancel only dismisses the
                // dialog. The token and the photo id reach the request through setParam.
                private void handleDelete(final Menu menu, final int photoId) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    menu.close();
                    final String url = "https://server.paint.example/api/v2/photos/" + photoId + ".json";
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Delete?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeleteRequest request = new DeleteRequest(url, new Response.Listener<BaseResult>() {
                                public void handleDeleteResponse(BaseResult result) {
                                    if (result.getStatus().equals("ok")) {
                                        // The sections adapter is asked for the fragment at page 2
                                        // of the main pager, which is cast to
                                        // HomeInspirationFragment. Its swipe spinner is turned on
                                        // before refreshFidget reloads the feed.
                                        HomeInspirationFragment fragment = (HomeInspirationFragment) activity.sectionsPagerAdapter
                                                .instantiateItem(activity.viewPager, 2);
                                        fragment.swipeRefresh.setRefreshing(true);
                                        fragment.refreshFidget();
                                    }
                                }

                                @Override
                                public void onResponse(BaseResult response) {
                                    handleDeleteResponse(response);
                                }
                            }, new Response.ErrorListener() {
                                // A failed delete leaves the feed unchanged and says so.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    SnackbarUtils.showSnackbar(activity.viewPager, "Connection error");
                                }
                            });
                            request.setParam(ColoryApplication.getInstance().getToken(), String.valueOf(photoId));
                            VolleyManager.getInstance().addToRequestQueue(request);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }

    /**
     * getItemViewType returns only 0, 1 or 2, so the null fallback is never reached through it.
     * Types 0 and 2 both use ItemViewHolder and differ only in their layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_inspiration, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.footerview, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_inspiration_first, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Holds the footer's progress bar and message view, found once when the row is created.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView messageView;
        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            messageView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    /**
     * Looks up the row's views once per inflation, while feedBean, pages and mandala are set again
     * on each bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        SquareImageView imageView;
        TextView likeCountView;
        TextView nameView;
        ImageView likeButton;
        ImageView colorButton;
        Toolbar moreToolbar;
        ProgressBar progressBar;
        ImageView primeIcon;
        ExploreMandalaResult.ExploreFeedBean feedBean;
        Pages pages;
        Mandala mandala;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (SquareImageView) itemView.findViewById(R.id.ivItem);
            likeCountView = (TextView) itemView.findViewById(R.id.likeNum);
            nameView = (TextView) itemView.findViewById(R.id.name);
            likeButton = (ImageView) itemView.findViewById(R.id.btnLike);
            colorButton = (ImageView) itemView.findViewById(R.id.btnColor);
            moreToolbar = (Toolbar) itemView.findViewById(R.id.btnMore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            primeIcon = (ImageView) itemView.findViewById(R.id.iv_prime);
        }
    }
}
