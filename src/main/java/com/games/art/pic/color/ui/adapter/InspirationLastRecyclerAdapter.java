/*
 * Shows the inspiration feed in a RecyclerView, with one row per entry plus a trailing footer.
 * setInspiration supplies the data and appendResult adds a later page to it. getItemCount,
 * getItemViewType and onCreateViewHolder together decide which layout each position gets.
 * onBindViewHolder matches each entry to its local Pages and Mandala records through LitePal,
 * loads the image with Glide, and wires the like, colour and menu buttons to Volley requests. Like
 * and unlike answers change the entry in place and redraw the list. The shared progressDialog and
 * dialogBuilder fields are replaced on each colour tap and read later by that tap's callbacks.
 */
package com.games.art.pic.color.ui.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.games.art.pic.color.network.result.InspirationListResult;
import com.games.art.pic.color.network.result.UnlikeResult;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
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

public class InspirationLastRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The hosting activity. Its viewPager anchors snackbars, both here and in ReportListener, and
     * its sectionsPagerAdapter supplies the fragment that is refreshed after a delete.
     */
    MainActivity activity;
    /**
     * Holds the explore feed, which drives the item count and binding, and the pages list. It
     * stays null until setInspiration runs, so getItemCount returns zero before then.
     */
    InspirationListResult inspiration;
    /**
     * Replaced on each colour tap on a page without a Mandala record. The download callback reads
     * this field rather than a local copy, so it shows whichever builder the latest tap created.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Created and shown at the start of each colour tap. Every branch after that dismisses it,
     * either at once or in the response or error callback of its file request.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the last cover rendered on the Mandala path and is overwritten on each render. The
     * other colour path uses local bitmaps instead.
     */
    Bitmap bitmap;
    /**
     * Application preferences. The "subscription" integer, read with a default of 0, counts as
     * subscribed when it is 1 or more.
     */
    private SharedPreferences prefs;

    public InspirationLastRecyclerAdapter(MainActivity activity) {
        this.activity = activity;
        prefs = ColoryApplication.getInstance().getPreferences();
    }

    /**
     * Sets bitmap as the builder's content view and dismisses progressDialog. With a null bitmap,
     * both are left untouched. Requires progressDialog to have been created by a colour-button tap.
     */
    private void attachBitmapView(Bitmap bitmap, AlertDialog.Builder builder) {

        if (bitmap != null) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            progressDialog.dismiss();

            imageView.setImageBitmap(bitmap);
            builder.setView(imageView);

        }
    }

    /**
     * Replaces the whole data set. No notify call is made here, so rows change on screen only when
     * the caller notifies the adapter.
     */
    public void setInspiration(InspirationListResult inspiration) {
        this.inspiration = inspiration;

    }

    /**
     * Appends a later page's feed entries and pages to the current lists. inspiration is
     * dereferenced, so setInspiration must have run first, and as there no notify call is made.
     * Example: 20 entries plus 10 appended give 30, so getItemCount becomes 31 and the footer
     * moves to position 30.
     */
    public void appendResult(InspirationListResult result) {

        List<InspirationListResult.ExploreFeedBean> exploreFeedBeans = this.inspiration.getExplore_feed();
        exploreFeedBeans.addAll(result.getExplore_feed());
        // Each list is extended and then set back, so the stored result holds the combined list.
        this.inspiration.setExplore_feed(exploreFeedBeans);

        List<InspirationListResult.PagesBean> pagesBeans = this.inspiration.getPages();
        pagesBeans.addAll(result.getPages());
        this.inspiration.setPages(pagesBeans);


    }

    /**
     * Zero until setInspiration supplies data, so nothing is bound before then; then one row per
     * feed entry and the footer.
     */
    @Override
    public int getItemCount() {
        return inspiration != null ? inspiration.getExplore_feed().size() + 1 : 0;
    }

    // 1: footer at the last position, 2: first item layout, 0: regular item
    @Override
    public int getItemViewType(int position) {
        // The footer check comes first, so with no entry position 0 is the footer. With 5
        // entries: 0 gives 2, 1 to 4 give 0, and 5 gives 1. The footer follows the last feed
        // entry.
        return (position + 1 == getItemCount()) ? 1 : position == 0 ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item rows are bound; the footer holder keeps its layout as inflated.
        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.progress.setVisibility(View.VISIBLE);
            // Positions equal feed indices, including position 0 with the first-item layout. The
            // footer position never reaches this line because its holder is a FooterViewHolder.
            InspirationListResult.ExploreFeedBean feed = inspiration.getExplore_feed().get(position);
            // The entry's page_id finds the local Pages record, and that record's row id then
            // finds the Mandala record. mandala is null when no Mandala row points at the page,
            // and that later selects the colour button's confirm-dialog path.
            Pages page = DataSupport.where("pageId = ?", String.valueOf(feed.getPage_id())).findFirst(Pages.class);
            Mandala mandala = DataSupport.where("pages_id = ?", String.valueOf(page.getId())).findFirst(Mandala.class);
            // The holder keeps the bound entry, page and mandala. The listeners set below read
            // these at tap time, so a recycled holder acts on its current row.
            itemViewHolder.feed = feed;
            itemViewHolder.page = page;
            itemViewHolder.mandala = mandala;

            // The badge is hidden for subscribers (subscription 1 or more); for everyone else it
            // shows only on pages whose free flag is 0. Example: subscription 0 with free 0 shows
            // it, while subscription 0 with free 1 hides it.
            if (prefs.getInt("subscription", 0) >= 1) {
                itemViewHolder.primeBadge.setVisibility(View.GONE);
            } else if (itemViewHolder.page.getFree() == 0) {
                itemViewHolder.primeBadge.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.primeBadge.setVisibility(View.GONE);
            }
            // is_liked 1 draws the pushed heart and any other value draws the plain one, matching
            // how the like listener chooses between unlike and like.
            if (itemViewHolder.feed.getIs_liked() == 1) {
                itemViewHolder.likeButton.setImageResource(R.mipmap.btn_heart_push);
            } else {
                itemViewHolder.likeButton.setImageResource(R.mipmap.btn_heart);
            }
            itemViewHolder.likeCount.setText(String.valueOf(itemViewHolder.feed.getLikes_count()));

            // The spinner made visible above is hidden whether Glide delivers the image or fails.
            // Both callbacks return false, so Glide still applies the result to the ImageView
            // itself.
            Glide.with(ColoryApplication.getInstance())
                    .load(itemViewHolder.feed.getImage_url())
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            itemViewHolder.progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            itemViewHolder.progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(itemViewHolder.image);

            itemViewHolder.userName.setText(itemViewHolder.feed.getUser_username());


            // The current is_liked flag picks the request: 1 sends unlike, and any other value
            // sends like. The flag and count change only after the server answers "ok"; an error
            // just prints a stack trace.
            itemViewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    if (itemViewHolder.feed.getIs_liked() == 1) {
                        itemViewHolder.likeButton.animate()
                                .rotationY(0);

                        String url = "https://api.backend.example/api/v2/photos/" + itemViewHolder.feed.getId() + "/unlike.json";

                        UnlikeRequest request = new UnlikeRequest(url, new Response.Listener<UnlikeResult>() {
                            @Override
                            public void onResponse(UnlikeResult response) {

                                if (response.getStatus().equals("ok")) {
                                    // The same PageState event is posted on EventBus's default bus
                                    // after a successful like, so subscribers see either change
                                    // alike.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new PageState(true,false,2));
                                    itemViewHolder.feed.setIs_liked(0);
                                    itemViewHolder.feed.setLikes_count(itemViewHolder.feed.getLikes_count() - 1);
                                    // This rebinds every row, not just this one, so the heart
                                    // image and count are redrawn from the updated entry.
                                    notifyDataSetChanged();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                            }
                        });

                        // Unlike passes the token through setParam, while the like request below
                        // sends it in a JSON body under auth_token.
                        request.setParam(ColoryApplication.getInstance().getToken());

                        VolleyManager.getInstance().addToRequestQueue(request);

                    } else {

                        itemViewHolder.likeButton.animate()
                                .rotationY(180);

                        //like
                        String url = "https://api.backend.example/api/v2/photos/" + itemViewHolder.feed.getId() + "/like.json";

                        Map<String, String> params = new HashMap<>();
                        params.put("auth_token", ColoryApplication.getInstance().getToken());
                        // The one-entry token map becomes the JSON body of the POST.
                        JSONObject parameters = new JSONObject(params);
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // String.valueOf turns whatever type "status" holds into text
                                    // before the comparison with "ok". A missing key throws
                                    // JSONException, which is only printed.
                                    if (String.valueOf(response.get("status")).equals("ok")) {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new PageState(true,false,2));
                                        itemViewHolder.feed.setIs_liked(1);
                                        itemViewHolder.feed.setLikes_count(itemViewHolder.feed.getLikes_count() + 1);
                                        notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                            }
                        });

                        VolleyManager.getInstance().addToRequestQueue(request);


                    }
                }
            });

            // A colour tap shows a progress dialog and then takes one of three paths. A locked
            // page for a non-subscriber opens the purchase screen. A page with a Mandala record
            // renders its PDF cover into a ColorPageDialog. Any other page gets a confirm dialog
            // that opens GPUColorActivity.
            itemViewHolder.colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    progressDialog = DialogUtils.createProgressDialog(activity,
                            "Downloading...",
                            false);
                    progressDialog.show();
                    // uri is the local path of a downloaded PDF, stored after a successful render;
                    // url is where the PDF is downloaded from.
                    final String pdfUri = itemViewHolder.page.getUri();
                    final String pdfUrl = itemViewHolder.page.getUrl();

                    // This is the same lock rule as the badge: free flag 0 and subscription below
                    // 1.
                    if ((itemViewHolder.page.getFree() == 0 && prefs.getInt("subscription", 0) < 1)) {
                        progressDialog.dismiss();
                        activity.startIabActivity();

                    } else {
                        // With a Mandala record, setup receives the rendered cover, that record
                        // and the page's server id as a string.
                        if (itemViewHolder.mandala != null) {
                            final ColorPageDialog colorPageDialog = new ColorPageDialog();
                            // A null uri means no local copy of the PDF has been recorded, and a
                            // recorded path may point to a file that is gone; either way it is
                            // fetched from the page url.
                            if (pdfUri == null || !new File(pdfUri).exists()) {
                                FileRequest fileRequest = new FileRequest(itemViewHolder.page.getUrl(), null, new Response.Listener<File>() {
                                    @Override
                                    public void onResponse(File response) {
                                        progressDialog.dismiss();
                                        // The file path is stored only when a cover renders, so a
                                        // file that fails to render is downloaded again on the
                                        // next tap. The dialog opens only with a cover.
                                        bitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(), response.getAbsolutePath());
                                        if (bitmap != null) {
                                            Log.e("InspirationLastRecycler", "onResponse: " + response.getAbsolutePath());
                                            ContentValues values = new ContentValues();
                                            values.put("uri", response.getAbsolutePath());
                                            // updateAll matches on pageId, the server id, not on
                                            // the row id used for the Mandala lookup.
                                            DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(itemViewHolder.page.getPageId()));
                                            colorPageDialog.setup(bitmap, itemViewHolder.mandala, String.valueOf(itemViewHolder.page.getPageId()));
                                            colorPageDialog.show(activity);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        error.printStackTrace();
                                        progressDialog.dismiss();
                                    }
                                });

                                VolleyManager.getInstance().addToRequestQueue(fileRequest);


                            } else {
                                File file = new File(pdfUri);
                                // Only an existing file is rendered; the branch above fetches a
                                // stored path whose file is gone.
                                if (file.exists()) {
                                    progressDialog.dismiss();
                                    Log.e("InspirationLastRecycler", "onResponse: " + pdfUri);
                                    bitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(), pdfUri);
                                    colorPageDialog.setup(bitmap, itemViewHolder.mandala, String.valueOf(itemViewHolder.page.getPageId()));
                                    colorPageDialog.show(activity);
                                }
                            }


                        } else {
                            // A new builder is made on each tap. The title and both buttons are
                            // set before any cover is attached, so the dialog can be shown with or
                            // without an image.
                            dialogBuilder = new AlertDialog.Builder(activity);
                            dialogBuilder.setTitle("Also Color this Page?");


                            dialogBuilder.setPositiveButton(
                                    "Continue",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // GPUColorActivity receives the page's server id as a
                                            // string extra named pageId.
                                            Intent intent = new Intent(activity, GPUColorActivity.class);
                                            intent.putExtra("pageId", String.valueOf(itemViewHolder.page.getPageId()));
                                            activity.startActivity(intent);
                                        }
                                    });

                            dialogBuilder.setNegativeButton(
                                    "Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            dialog.dismiss();
                                        }
                                    });

                            dialogBuilder.setCancelable(true);

                            // Unlike the Mandala path, only a null uri downloads here. A stored
                            // uri whose file is gone shows the dialog without a cover.
                            if (pdfUri == null) {
                                FileRequest fileRequest = new FileRequest(pdfUrl, null, new Response.Listener<File>() {
                                    @Override
                                    public void onResponse(File file) {

                                        // This render uses the activity as the context, where the
                                        // Mandala path uses the application.
                                        Bitmap bitmap = AppUtils.renderPdfCover(activity, file.getPath());
                                        if (bitmap != null) {
                                            ContentValues values = new ContentValues();
                                            values.put("uri", file.getAbsolutePath());
                                            DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(itemViewHolder.page.getPageId()));
                                        }
                                        // The dialog is shown even without a cover, with only its
                                        // title and buttons, and the progress dialog ends.
                                        attachBitmapView(bitmap, dialogBuilder);
                                        // This covers the no-cover case, where attachBitmapView
                                        // leaves the progress dialog open.
                                        progressDialog.dismiss();
                                        dialogBuilder.create().show();
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        progressDialog.dismiss();
                                        // Unlike the Mandala path, a failed download here tells
                                        // the user through a snackbar on the activity's pager.
                                        SnackbarUtils.showSnackbar(activity.viewPager, "Connection error");
                                    }
                                });
                                VolleyManager.getInstance().addToRequestQueue(fileRequest);
                            } else {
                                File file = new File(pdfUri);
                                if (file.exists()) {
                                    Bitmap bitmap = AppUtils.renderPdfCover(activity, pdfUri);
                                    attachBitmapView(bitmap, dialogBuilder);
                                }

                                progressDialog.dismiss();
                                dialogBuilder.create().show();
                            }

                        }
                    }
                }
            });
            // The menu is cleared before inflating; otherwise a recycled holder's Toolbar would
            // keep the items added by earlier binds and gain duplicates.
            itemViewHolder.moreButton.getMenu().clear();
            itemViewHolder.moreButton.inflateMenu(R.menu.menu_report);
            // The delete item is visible only when the entry's username equals the signed-in
            // username kept by the application.
            if (itemViewHolder.feed.getUser_username().equals(ColoryApplication.getInstance().getUsername())) {
                itemViewHolder.moreButton.getMenu().findItem(R.id.delete).setVisible(true);
            } else {
                itemViewHolder.moreButton.getMenu().findItem(R.id.delete).setVisible(false);
            }
            // Returning true marks every item click as handled, including ids the switch does not
            // list.
            itemViewHolder.moreButton.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.report:
                            reportPhoto(itemViewHolder.moreButton.getMenu());
                            break;
                        case R.id.delete:
                            deletePhoto(itemViewHolder.moreButton.getMenu(), itemViewHolder.feed.getId());
                        default:
                            break;
                    }
                    return true;
                }

                // The report is sent at once, with no confirmation. ReportListener shows the
                // result through this adapter's activity, and ReportErrorListener only prints the
                // error.
                private void reportPhoto(Menu menu) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    menu.close();
                    Map<String, String> params = new HashMap<>();
                    params.put("auth_token", ColoryApplication.getInstance().getToken());
                    VolleyManager.getInstance().addToRequestQueue(new ReportJSONObjectRequest("https://api.backend.example/api/v2/photos/" + itemViewHolder.feed.getId() + "/report.json",
                            new JSONObject(params), new ReportListener(InspirationLastRecyclerAdapter.this), new ReportErrorListener()));
                }

                // Delete asks for confirmation first. Only OK sends the DeleteRequest, which gets
                // the token and the photo id through setParam.
                private void deletePhoto(Menu menu, final int id) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    menu.close();
                    final String url = "https://api.backend.example/api/v2/photos/" + id + ".json";

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setMessage("Delete?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            DeleteRequest request = new DeleteRequest(url, new Response.Listener<BaseResult>() {
                                @Override
                                public void onResponse(BaseResult response) {

                                    if (response.getStatus().equals("ok")) {
                                        // instantiateItem at index 2 returns the pager's fragment
                                        // for that position, and the cast requires it to be
                                        // HomeInspirationFragment. Its refresh spinner is turned
                                        // on before refreshLast is called.
                                        HomeInspirationFragment fragment = (HomeInspirationFragment) activity.sectionsPagerAdapter.instantiateItem(activity.viewPager, 2);
                                        fragment.swipeRefresh.setRefreshing(true);
                                        fragment.refreshLast();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                // On error the list stays as it was, and the user is told.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    SnackbarUtils.showSnackbar(activity.viewPager, "Connection error");
                                }
                            });
                            request.setParam(ColoryApplication.getInstance().getToken(), String.valueOf(id));
                            VolleyManager.getInstance().addToRequestQueue(request);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                }
            });
        }

    }

    /**
     * Maps each view type from getItemViewType to a layout: 0 and 2 both make an ItemViewHolder,
     * from the regular and the first-item layouts, and 1 makes the footer. Any other type returns
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_inspiration, parent, false);
            holder = new ItemViewHolder(view);

        } else if (viewType == 1) {

            View view = LayoutInflater.from(activity).inflate(R.layout.footerview, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == 2) {

            View view = LayoutInflater.from(activity).inflate(R.layout.item_inspiration_first, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        SquareImageView image;
        TextView likeCount, userName;
        ImageView likeButton, colorButton;
        Toolbar moreButton;
        ProgressBar progress;
        /**
         * These three data fields are set on every bind and read by that row's click listeners.
         */
        InspirationListResult.ExploreFeedBean feed;
        Pages page;
        Mandala mandala;
        ImageView primeBadge;

        public ItemViewHolder(View v) {
            super(v);
            image = (SquareImageView) v.findViewById(R.id.ivItem);
            likeCount = (TextView) v.findViewById(R.id.likeNum);
            userName = (TextView) v.findViewById(R.id.name);
            likeButton = (ImageView) v.findViewById(R.id.btnLike);
            colorButton = (ImageView) v.findViewById(R.id.btnColor);
            moreButton = (Toolbar) v.findViewById(R.id.btnMore);

            progress = (ProgressBar) v.findViewById(R.id.progress);
            primeBadge = (ImageView) v.findViewById(R.id.iv_prime);
        }
    }

    /**
     * Footer row. Its views are looked up, but this adapter never changes them after inflation.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView loadingText;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            loadingText = (TextView) view.findViewById(R.id.tv);
        }
    }


}
