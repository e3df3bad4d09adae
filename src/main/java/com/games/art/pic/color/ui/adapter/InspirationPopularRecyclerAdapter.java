/*
 * Shows the server's list of popular colored pictures as RecyclerView rows, with a footer row at
 * the end. Data comes in through setResult and then appendResult for later pages. On each bind, a
 * row's entry is joined to its local Pages and Mandala records by page id. These records decide
 * the premium badge and what the color button does: open the purchase screen, show a
 * ColorPageDialog, or ask before opening GPUColorActivity. Like, unlike, report and delete go
 * through the VolleyManager queue; likes change the bound entry only after an "ok" status and then
 * refresh every row. The progress dialog, alert builder and bitmap fields are shared by all rows
 * and reused by each color tap.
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
import com.games.art.pic.color.network.result.InspirationPopularResult;
import com.games.art.pic.color.network.result.UnlikeResult;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.fragment.HomeInspirationFragment;
import com.games.art.pic.color.util.DialogUtils;
import com.games.art.pic.color.util.SnackbarUtils;
import com.games.art.pic.color.util.AppUtils;
import com.games.art.pic.color.widget.ColorPageDialog;
import com.games.art.pic.color.widget.SquareImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class InspirationPopularRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    MainActivity activity;
    /**
     * Read for the "subscription" int, where a value of 1 or more counts as subscribed and
     * overrides a page's free flag.
     */
    private SharedPreferences prefs;
    /**
     * Null until setResult is called; getItemCount returns 0 meanwhile, so no row is bound before
     * data arrives.
     */
    InspirationPopularResult result;
    /**
     * Holds the dialog made by the most recent color tap, so that the download callbacks can
     * dismiss it later.
     */
    ProgressDialog progressDialog;
    /**
     * Built in the click handler before the download starts, and filled with the cover image by
     * the callback before it is shown.
     */
    AlertDialog.Builder dialogBuilder;
    Bitmap bitmap;

    public InspirationPopularRecyclerAdapter(MainActivity activity) {
        this.activity = activity;
        prefs = ColoryApplication.getInstance().getPreferences();
    }

    /**
     * Does nothing when the bitmap is null, so the dialog then shows only its title and buttons.
     * Otherwise it sets an ImageView of the bitmap as the builder's view and dismisses the
     * progress dialog. It must run before builder.create(), since only dialogs created afterwards
     * carry the view.
     */
    private void showBitmapDialog(Bitmap bitmap, AlertDialog.Builder builder) {
        if (bitmap != null) {
            ImageView view = new ImageView(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            progressDialog.dismiss();
            view.setImageBitmap(bitmap);
            builder.setView(view);
        }
    }

    /**
     * Replaces the whole data set without notifying the RecyclerView, so the caller has to trigger
     * the redraw.
     */
    public void setResult(InspirationPopularResult result) {
        this.result = result;
    }

    /**
     * Needs an earlier setResult. New entries and pages go after the current ones, so existing
     * rows keep their positions and the footer moves to the new end. It does not notify the
     * RecyclerView either.
     */
    public void appendResult(InspirationPopularResult result){
        List<InspirationPopularResult.ExplorePopularBean> popular = this.result.getExplore_popular();
        popular.addAll(result.getExplore_popular());
        this.result.setExplore_popular(popular);

        List<InspirationPopularResult.PagesBean> pages = this.result.getPages();
        pages.addAll(result.getPages());
        this.result.setPages(pages);

    }

    @Override
    public int getItemCount() {
        // One row per explore_popular entry and the footer. The pages list does not change how
        // many rows are shown.
        return result != null ? result.getExplore_popular().size() + 1 : 0;
    }

    /**
     * Both ITEM and FIRST_POSITION produce a PopularViewHolder; only the inflated layout differs.
     */
    static final int ITEM = 0;
    static final int LAST_POSITION_FOOTER = 1;
    static final int FIRST_POSITION = 2;

    /**
     * The last position is always the footer and wins over position 0. With 5 entries, position 0
     * is the first-row layout, 1 to 4 are normal items and 5 is the footer. With no entry, only
     * the footer appears.
     */
    @Override
    public int getItemViewType(int position) {
        // With no entries the count is 1, so position 0 matches here and becomes the footer rather
        // than the first-row layout.
        if (position + 1 == getItemCount()) {
            return LAST_POSITION_FOOTER;
        } else if (position == 0) {
            return FIRST_POSITION;
        }
        return ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders are left unbound.
        if (holder instanceof PopularViewHolder) {
            final PopularViewHolder viewHolder = (PopularViewHolder) holder;
            // Recycled holders may still hide the bar from an earlier load, so it is shown again
            // here and hidden by the Glide listener.
            viewHolder.progressBar.setVisibility(View.VISIBLE);

            // Both item layouts index explore_popular directly by adapter position; the footer
            // position never gets here because it uses a FooterViewHolder.
            final InspirationPopularResult.ExplorePopularBean popularBean = result.getExplore_popular().get(position);
            // Pages is matched on the entry's page id. Mandala is then matched on that Pages row's
            // database id and may be null, which picks the confirm-dialog branch of the color
            // button.
            Pages pages = DataSupport.where("pageId = ?",String.valueOf(popularBean.getPage_id())).findFirst(Pages.class);
            Mandala mandala = DataSupport.where("pages_id = ?",String.valueOf(pages.getId())).findFirst(Mandala.class);

            // Kept on the holder because the click listeners read these fields when clicked. A tap
            // therefore acts on whatever entry the holder shows at that moment.
            viewHolder.popularBean = popularBean;
            viewHolder.pages = pages;
            viewHolder.mandala = mandala;

            // Subscribers never see the badge. Other users see it only when the page's free flag
            // is 0.
            if (prefs.getInt("subscription", 0) >= 1) {
                viewHolder.primeIcon.setVisibility(View.GONE);
            } else if (viewHolder.pages.getFree() == 0) {
                viewHolder.primeIcon.setVisibility(View.VISIBLE);
            } else viewHolder.primeIcon.setVisibility(View.GONE);

            if (viewHolder.popularBean.getIs_liked() == 1) {
                viewHolder.likeButton.setImageResource(R.mipmap.btn_heart_push);
            } else {
                viewHolder.likeButton.setImageResource(R.mipmap.btn_heart);
            }

            viewHolder.likesText.setText(String.valueOf(viewHolder.popularBean.getLikes_count()));

            // Both listener callbacks return false, so Glide still delivers the image or error to
            // the target; each one hides the progress bar.
            Glide
                    .with(ColoryApplication.getInstance())
                    .load(viewHolder.popularBean.getImage_url())
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(viewHolder.image);

            viewHolder.nameText.setText(viewHolder.popularBean.getUser_username());

            viewHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ColoryApplication.getFacebookLogger().logEvent("");

                    // The icon turns at once, but is_liked and the count change only after the
                    // server answers "ok". On an error the count and flag stay as they were.
                    if (viewHolder.popularBean.getIs_liked() == 1) {
                        viewHolder.likeButton.animate().rotationY(0);
                        String url = "https://server.paintbook.example/api/v2/photos/" + viewHolder.popularBean.getId() + "/unlike.json";
                        UnlikeRequest request = new UnlikeRequest(url, new Response.Listener<UnlikeResult>() {
                            @Override
                            public void onResponse(UnlikeResult result) {
                                if (result.getStatus().equals("ok")) {
                                    // Posts a PageState event so subscribers elsewhere can react
                                    // to the like change.
                                    EventBus.getDefault().post(new PageState(true, false, 2));
                                    viewHolder.popularBean.setIs_liked(0);
                                    // For example, 12 likes become 11. notifyDataSetChanged
                                    // rebinds every row, which redraws the heart icon and the
                                    // count text from the updated entry.
                                    viewHolder.popularBean.setLikes_count(viewHolder.popularBean.getLikes_count() - 1);
                                    notifyDataSetChanged();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                            }
                        });
                        // The unlike request gets the auth token through setParam, while the like
                        // request below sends it in a JSON body.
                        request.setParam(ColoryApplication.getInstance().getToken());
                        VolleyManager.getInstance().addToRequestQueue(request);
                    } else {
                        viewHolder.likeButton.animate().rotationY(180);
                        String url = "https://server.paintbook.example/api/v2/photos/" + viewHolder.popularBean.getId() + "/like.json";
                        Map<String, String> map = new HashMap<>();
                        map.put("auth_token", ColoryApplication.getInstance().getToken());
                        JSONObject obj = new JSONObject(map);
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // A missing "status" key throws JSONException. It is caught
                                    // and printed, which leaves the entry unchanged.
                                    if (String.valueOf(response.get("status")).equals("ok")) {
                                        EventBus.getDefault().post(new PageState(true, false, 2));
                                        viewHolder.popularBean.setIs_liked(1);
                                        // For example, 12 likes become 13 once the server answers
                                        // "ok".
                                        viewHolder.popularBean.setLikes_count(viewHolder.popularBean.getLikes_count() + 1);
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

            viewHolder.colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shown before the branching, so every branch below has to dismiss it on each
                    // outcome.
                    progressDialog = DialogUtils.createProgressDialog(activity, "Downloading...", false);
                    progressDialog.show();

                    // path is the local PDF location saved after an earlier download; url is where
                    // the PDF is fetched from.
                    final String path = viewHolder.pages.getUri();
                    final String url = viewHolder.pages.getUrl();
                    // Premium page without a subscription: open the purchase screen instead
                    if(viewHolder.pages.getFree() == 0 && prefs.getInt("subscription",0) < 1){
                        progressDialog.dismiss();
                        activity.startIabActivity();
                    } else if (viewHolder.mandala != null) {
                        final ColorPageDialog colorPageDialog = new ColorPageDialog();
                        // A null uri means the PDF was never downloaded, and a stored uri whose
                        // file is gone is downloaded again. After a successful render, its local
                        // path is written back to Pages so later taps skip the download.
                        if(path == null || !new File(path).exists()){
                            FileRequest request = new FileRequest(viewHolder.pages.getUrl(), null, new Response.Listener<File>() {
                                @Override
                                public void onResponse(File file) {
                                    progressDialog.dismiss();
                                    // On a null render the progress dialog is already gone, no uri
                                    // is saved and no dialog appears.
                                    bitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(), file.getAbsolutePath());
                                    if (bitmap != null) {
                                        Log.e("InspirationPopularRecyc", "onResponse: " + file.getAbsolutePath());
                                        ContentValues values = new ContentValues();
                                        values.put("uri", file.getAbsolutePath());
                                        // Only the database row changes here. The holder's Pages
                                        // object keeps its old uri until the next bind reloads it.
                                        DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(viewHolder.pages.getPageId()));
                                        colorPageDialog.setup(bitmap, viewHolder.mandala, String.valueOf(viewHolder.pages.getPageId()));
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
                            VolleyManager.getInstance().addToRequestQueue(request);
                        } else {
                            File file = new File(path);
                            if(file.exists()){
                                progressDialog.dismiss();
                                Log.e("InspirationPopularRecyc", "onResponse: " + path);
                                // The rendered bitmap is passed to the dialog even if it is null.
                                bitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(),path);
                                colorPageDialog.setup(bitmap, viewHolder.mandala, String.valueOf(viewHolder.pages.getPageId()));
                                colorPageDialog.show(activity);
                            }
                        }
                    } else {
                        // Without a Mandala record, the user confirms first; Continue opens
                        // GPUColorActivity with the page id as a string extra. This local bitmap
                        // is separate from the field.
                        Bitmap bitmap;
                        dialogBuilder = new AlertDialog.Builder(activity);
                        dialogBuilder.setTitle("Also Color this Page?");
                        dialogBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity,GPUColorActivity.class);
                                intent.putExtra("pageId", String.valueOf(viewHolder.pages.getPageId()));
                                activity.startActivity(intent);
                            }
                        });

                        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        dialogBuilder.setCancelable(true);

                        // Only a null uri starts a download here. A stored uri whose file is gone
                        // goes to the else branch, which shows the dialog without a cover.
                        if(path == null){
                            FileRequest request = new FileRequest(url,null,new Response.Listener<File>() {
                                @Override
                                public void onResponse(File response) {
                                    Bitmap bitmap;
                                    // The uri is stored only when the render succeeds. The dialog
                                    // is still shown without a cover when the bitmap is null, and
                                    // the progress dialog ends either way.
                                    bitmap = AppUtils.renderPdfCover(activity, response.getPath());
                                    if(bitmap != null) {
                                        ContentValues values = new ContentValues();
                                        values.put("uri", response.getAbsolutePath());
                                        DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(viewHolder.pages.getPageId()));
                                    }
                                    showBitmapDialog(bitmap,dialogBuilder);
                                    progressDialog.dismiss();
                                    dialogBuilder.create().show();
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.dismiss();
                                    // Shows the error on the activity's view pager, so the user
                                    // gets feedback instead of just a closed progress dialog.
                                    SnackbarUtils.showSnackbar(activity.viewPager,"Connection error");
                                }
                            });
                            VolleyManager.getInstance().addToRequestQueue(request);
                        } else{
                            File file = new File (path);
                            if(file.exists()) {
                                bitmap = AppUtils.renderPdfCover(activity, path);
                                showBitmapDialog(bitmap,dialogBuilder);
                            }
                            progressDialog.dismiss();
                            dialogBuilder.create().show();
                        }
                    }
                }
            });

            // The menu is cleared before inflating because recycled holders keep the previous
            // bind's menu; skipping this would add duplicate items.
            viewHolder.moreToolbar.getMenu().clear();
            viewHolder.moreToolbar.inflateMenu(R.menu.menu_report);

            // Delete is visible only when the entry's username equals the logged-in username;
            // report stays visible for every row.
            if (viewHolder.popularBean.getUser_username().equals(ColoryApplication.getInstance().getUsername()))
                viewHolder.moreToolbar.getMenu().findItem(R.id.delete).setVisible(true);
            else viewHolder.moreToolbar.getMenu().findItem(R.id.delete).setVisible(false);

            viewHolder.moreToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                // Posts the auth token as JSON to the photo's report endpoint. A success shows
                // "Reported" through PopularReportListener, and a failure only prints its error.
                private void onReport(Menu menu) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    menu.close();
                    Map<String, String> params = new HashMap<>();
                    params.put("auth_token", ColoryApplication.getInstance().getToken());
                    VolleyManager.getInstance().addToRequestQueue(new ReportJSONObjectRequest("https://server.paintbook.example/api/v2/photos/" + viewHolder.popularBean.getId() + "/report.json",
                            new JSONObject(params), new PopularReportListener(InspirationPopularRecyclerAdapter.this), new PopularReportErrorListener(InspirationPopularRecyclerAdapter.this)));
                }

                // The photo id is taken at click time, and nothing is sent unless OK is pressed in
                // the confirmation dialog.
                private void onDelete(Menu menu, final int photoId) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    menu.close();
                    final String url = "https://server.paintbook.example/api/v2/photos/" + photoId + ".json";

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Delete?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    DeleteRequest request = new DeleteRequest(url, new Response.Listener<BaseResult>() {
                                        @Override
                                        public void onResponse(BaseResult baseResult) {
                                            if (baseResult.getStatus().equals("ok")) {
                                                // On "ok", the fragment at pager index 2 is cast to
                                                // HomeInspirationFragment. Its refresh indicator is
                                                // turned on and its popular list reloaded, which
                                                // drops the deleted photo from the rows.
                                                HomeInspirationFragment fragment = (HomeInspirationFragment) activity.sectionsPagerAdapter.instantiateItem(activity.viewPager,2);
                                                fragment.swipeRefresh.setRefreshing(true);
                                                fragment.refreshPopular();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            SnackbarUtils.showSnackbar(activity.viewPager, "Connection error");
                                        }
                                    });

                                    request.setParam(ColoryApplication.getInstance().getToken(), String.valueOf(photoId));
                                    VolleyManager.getInstance().addToRequestQueue(request);

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });

                    builder.create().show();
                }

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.report:
                            onReport(viewHolder.moreToolbar.getMenu());
                            break;

                        case R.id.delete:
                            onDelete(viewHolder.moreToolbar.getMenu(), viewHolder.popularBean.getId());
                            break;
                    }
                    // Returns true for every item id, so each menu click counts as handled even
                    // when no case matches.
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other view type, but getItemViewType produces only the three
        // constants.
        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_inspiration, parent, false);
            holder = new PopularViewHolder(view);
        } else if (viewType == LAST_POSITION_FOOTER) {
            View view = LayoutInflater.from(activity).inflate(R.layout.footerview, parent, false);
            holder = new FooterViewHolder(view);
        } else if (viewType == FIRST_POSITION){
            View view = LayoutInflater.from(activity).inflate(R.layout.item_inspiration_first, parent, false);
            holder = new PopularViewHolder(view);
        }
        return holder;
    }

    /**
     * Looks up the view references once per inflated row. The three data fields are reassigned on
     * every bind.
     */
    class PopularViewHolder extends RecyclerView.ViewHolder {

        InspirationPopularResult.ExplorePopularBean popularBean;
        Pages pages;
        Mandala mandala;
        SquareImageView image;
        TextView likesText;
        TextView nameText;
        ImageView likeButton;
        ImageView colorButton;
        Toolbar moreToolbar;
        ProgressBar progressBar;
        ImageView primeIcon;

        public PopularViewHolder(View itemView) {
            super(itemView);
            image = (SquareImageView) itemView.findViewById(R.id.ivItem);
            likesText = (TextView) itemView.findViewById(R.id.likeNum);
            nameText = (TextView) itemView.findViewById(R.id.name);
            likeButton = (ImageView) itemView.findViewById(R.id.btnLike);
            colorButton = (ImageView) itemView.findViewById(R.id.btnColor);
            moreToolbar = (Toolbar) itemView.findViewById(R.id.btnMore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            primeIcon = (ImageView) itemView.findViewById(R.id.iv_prime);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView loadingText;

        public FooterViewHolder(View itemView) {

            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            loadingText = (TextView) itemView.findViewById(R.id.tv);

        }
    }
}
