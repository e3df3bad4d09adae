/*
 * Feeds a RecyclerView with the signed-in user's published photos, framed by a header row at
 * position 0 and a footer row at the end. Callers hand it a MePublishedResult through setResult
 * and grow it with appendResult; getItemCount, getItemViewType and onCreateViewHolder turn that
 * list into header, photo and footer holders. onBindViewHolder looks up each photo's Pages and
 * Mandala rows in the LitePal database and wires the like, color and delete actions. Those actions
 * send Volley requests and, from their callbacks, update the row data or ask the hosting
 * MainActivity's fragment to reload. One progress dialog and the selectedBitmap and dialogBuilder
 * fields are shared by every row, so the row tapped last decides their contents.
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
import android.widget.RelativeLayout;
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
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.DeleteRequest;
import com.games.art.pic.color.network.request.FileRequest;
import com.games.art.pic.color.network.request.UnlikeRequest;
import com.games.art.pic.color.network.result.BaseResult;
import com.games.art.pic.color.network.result.MePublishedResult;
import com.games.art.pic.color.network.result.UnlikeResult;
import com.games.art.pic.color.state.PageState;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.fragment.HomeMeFragment;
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

public class MePublishedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as the Context for inflation and dialogs, and gives access to startIabActivity,
     * viewPager and sectionsPagerAdapter, which the click handlers use.
     */
    private MainActivity activity;
    /**
     * The "subscription" int read from here is checked on every bind and every color tap; a value
     * of at least 1 hides the prime badge and lets pages whose free flag is 0 be opened.
     */
    private SharedPreferences prefs;
    /**
     * Stays null until setResult is called; getItemCount and the header's tip visibility both
     * depend on whether it is set.
     */
    MePublishedResult result;
    /**
     * Created once in the constructor and shared by all rows; each color tap shows it, and the
     * loading branches dismiss it when they finish.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced on every color tap of a page without a mandala; the download callback and
     * showBitmapDialog read this field when they run, not a copy taken at tap time.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Holds the last cover rendered in the mandala branch, which is passed to
     * ColorPageDialog.setup.
     */
    Bitmap selectedBitmap;

    /**
     * The progress dialog is built here once, so every row and callback dismisses the same
     * instance.
     */
    public MePublishedRecyclerAdapter(MainActivity activity) {
        this.activity = activity;
        prefs = ColoryApplication.getInstance().getPreferences();
        progressDialog = DialogUtils.createProgressDialog(activity, "Downloading...", false);
    }

    /**
     * Places the rendered cover in a wrap-content ImageView and sets it as the builder's custom
     * view, dismissing the shared progress dialog on the way. With a null bitmap it does nothing,
     * so the caller's dialog shows only its title and buttons; the caller must still create and
     * show the dialog.
     */
    private void showBitmapDialog(Bitmap bitmap, AlertDialog.Builder dialogBuilder) {
        if (bitmap != null) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressDialog.dismiss();
            imageView.setImageBitmap(bitmap);
            dialogBuilder.setView(imageView);
        }
    }

    /**
     * Replaces the held result without notifying; the caller must call a notify method for the
     * list to redraw.
     */
    public void setResult(MePublishedResult result) {
        this.result = result;
    }

    /**
     * Requires setResult to have run first. The lists returned by the current result are extended
     * in place with the next page's photos and pages, so the setPhotos and setPages calls store
     * the same lists again. Redrawing is left to the caller.
     */
    public void appendResult(MePublishedResult result) {
        List<MePublishedResult.PhotosBean> photos = this.result.getPhotos();
        photos.addAll(result.getPhotos());
        this.result.setPhotos(photos);

        List<MePublishedResult.PagesBean> pages = this.result.getPages();
        pages.addAll(result.getPages());
        this.result.setPages(pages);
    }

    /**
     * Adds two rows for the header and footer: 5 photos give 7 items, with the header at 0, photos
     * at 1 to 5 and the footer at 6. With no result there is one row, the header alone.
     */
    @Override
    public int getItemCount() {
        return result != null ? result.getPhotos().size() + 2 : 1;
    }

    /**
     * Returns 2 for the header, 1 for the footer and 0 for photos; onCreateViewHolder uses the
     * same codes. Position 0 is tested first, so when the count is 1 the only row is the header,
     * not the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 2;
        } else if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Binds photo rows and the header; footer rows get no binding here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            photoHolder.progressBar.setVisibility(View.VISIBLE);
            // Subtracts 1 to skip the header, so position 3 shows photos index 2.
            MePublishedResult.PhotosBean photosBean = result.getPhotos().get(position - 1);
            // Finds the local Pages row by the photo's page_id, then the Mandala row whose
            // pages_id equals that Pages row's database id. The mandala may be null, and that
            // decides which branch the color button takes.
            Pages page = DataSupport.where("pageId = ?", String.valueOf(photosBean.getPage_id())).findFirst(Pages.class);
            Mandala mandala = DataSupport.where("pages_id = ?", String.valueOf(page.getId())).findFirst(Mandala.class);
            // The row data is stored on the holder so that the listeners below read the holder's
            // current photo, page and mandala when they are tapped.
            photoHolder.photo = photosBean;
            photoHolder.page = page;
            photoHolder.mandala = mandala;

            // The prime badge is shown only when there is no subscription and the page's free flag
            // is 0.
            if (prefs.getInt("subscription", 0) >= 1) {
                photoHolder.primeIcon.setVisibility(View.GONE);
            } else {
                if (photoHolder.page.getFree() == 0) {
                    photoHolder.primeIcon.setVisibility(View.VISIBLE);
                } else {
                    photoHolder.primeIcon.setVisibility(View.GONE);
                }
            }

            // The is_liked value chooses the heart image here and the like or unlike branch in the
            // click handler.
            if (photoHolder.photo.getIs_liked() == 1) {
                photoHolder.likeButton.setImageResource(R.mipmap.btn_heart_push);
            } else {
                photoHolder.likeButton.setImageResource(R.mipmap.btn_heart);
            }
            photoHolder.likeCount.setText(String.valueOf(photoHolder.photo.getLikes_count()));
            // Both listener callbacks hide the row spinner and return false, so Glide still puts
            // the image or its error handling into the target itself.
            Glide.with(ColoryApplication.getInstance()).load(photoHolder.photo.getImage_url())
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            photoHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            photoHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(photoHolder.image);
            photoHolder.userName.setText(photoHolder.photo.getUser_username());
            // The heart flips at once, but is_liked and the count change only after the server
            // answers "ok". notifyDataSetChanged then rebinds every row so the new image and count
            // appear.
            photoHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    if (photoHolder.photo.getIs_liked() == 1) {
                        photoHolder.likeButton.animate().rotationY(0);
                        // Unlike goes through UnlikeRequest, with the auth token passed in through
                        // setParam.
                        String url = "https://server.app.example/api/v2/photos/" + photoHolder.photo.getId() + "/unlike.json";
                        UnlikeRequest request = new UnlikeRequest(url, new Response.Listener<UnlikeResult>() {
                            @Override
                            public void onResponse(UnlikeResult response) {
                                if (response.getStatus().equals("ok")) {
                                    // Posts a PageState on the default EventBus so that
                                    // subscribers elsewhere learn of the change.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new PageState(true, false, 2));
                                    photoHolder.photo.setIs_liked(0);
                                    // The local count is adjusted by one instead of being
                                    // refetched: 12 likes become 11.
                                    photoHolder.photo.setLikes_count(photoHolder.photo.getLikes_count() - 1);
                                    notifyDataSetChanged();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                            }
                        });
                        request.setParam(ColoryApplication.getInstance().getToken());
                        VolleyManager.getInstance().addToRequestQueue(request);
                    } else {
                        photoHolder.likeButton.animate().rotationY(180);
                        // Like is sent as a POST whose JSON body carries auth_token. On success
                        // the count goes up by one, so 12 becomes 13.
                        String url = "https://server.app.example/api/v2/photos/" + photoHolder.photo.getId() + "/like.json";
                        Map<String, String> params = new HashMap<>();
                        params.put("auth_token", ColoryApplication.getInstance().getToken());
                        JSONObject body = new JSONObject(params);
                        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // get throws JSONException when there is no "status" key; the
                                    // catch below only logs it, and the row is left unchanged.
                                    if (String.valueOf(response.get("status")).equals("ok")) {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new PageState(true, false, 2));
                                        photoHolder.photo.setIs_liked(1);
                                        photoHolder.photo.setLikes_count(photoHolder.photo.getLikes_count() + 1);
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
                        VolleyManager.getInstance().addToRequestQueue(jsonRequest);
                    }
                }
            });
            // Paywalled pages without a subscription go to the purchase flow. Pages with a mandala
            // open a ColorPageDialog on the rendered cover, and pages without one open a confirm
            // dialog that leads to GPUColorActivity.
            photoHolder.colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.show();
                    // uri is the local path of the downloaded page file cached in the Pages row;
                    // url is the remote file that is downloaded when there is no local copy.
                    final String uri = photoHolder.page.getUri();
                    final String url = photoHolder.page.getUrl();
                    if (photoHolder.page.getFree() == 0 && prefs.getInt("subscription", 0) < 1) {
                        progressDialog.dismiss();
                        activity.startIabActivity();
                    } else {
                        if (photoHolder.mandala != null) {
                            final ColorPageDialog colorPageDialog = new ColorPageDialog();
                            // Downloads when no path is cached or the cached file is gone;
                            // otherwise the cover is rendered straight from disk.
                            if (uri == null || !new File(uri).exists()) {
                                FileRequest request = new FileRequest(photoHolder.page.getUrl(),
                                        null,
                                        new Response.Listener<File>() {
                                            @Override
                                            public void onResponse(File response) {
                                                progressDialog.dismiss();
                                                // The path is saved and the dialog opened only when
                                                // renderPdfCover returns a bitmap; a null result
                                                // ends the tap after the progress dialog is
                                                // dismissed.
                                                selectedBitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(), response.getAbsolutePath());
                                                if (selectedBitmap != null) {
                                                    Log.e("MePublishedRecyclerAdap", "onResponse: " + response.getAbsolutePath());
                                                    ContentValues values = new ContentValues();
                                                    values.put("uri", response.getAbsolutePath());
                                                    // Writes the downloaded path into the uri column of
                                                    // every Pages row with this pageId, so later taps
                                                    // take the local-file branch.
                                                    DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(photoHolder.page.getPageId()));
                                                    colorPageDialog.setup(selectedBitmap,
                                                            photoHolder.mandala,
                                                            String.valueOf(photoHolder.page.getPageId()));
                                                    colorPageDialog.show(activity);
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                error.printStackTrace();
                                                progressDialog.dismiss();
                                            }
                                        });
                                VolleyManager.getInstance().addToRequestQueue(request);
                            } else {
                                if (new File(uri).exists()) {
                                    progressDialog.dismiss();
                                    Log.e("MePublishedRecyclerAdap", "onResponse: " + uri);
                                    // Renders from the cached file without a network call, then
                                    // sets up and shows the same ColorPageDialog as the download
                                    // path.
                                    selectedBitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(), uri);
                                    colorPageDialog.setup(selectedBitmap, photoHolder.mandala, String.valueOf(photoHolder.page.getPageId()));
                                    colorPageDialog.show(activity);
                                }
                            }
                        } else {
                            // Without a mandala, a confirm dialog is built; Continue starts
                            // GPUColorActivity with the pageId as a String extra, and Cancel only
                            // closes the dialog.
                            dialogBuilder = new AlertDialog.Builder(activity);
                            dialogBuilder.setTitle("Also Color this Page?");
                            dialogBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent intent = new Intent(activity, GPUColorActivity.class);
                                    intent.putExtra("pageId", String.valueOf(photoHolder.page.getPageId()));
                                    activity.startActivity(intent);
                                }
                            });
                            dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.setCancelable(true);
                            // Uses the same cache test as the mandala branch.
                            if (uri == null || !new File(uri).exists()) {
                                FileRequest request = new FileRequest(url,
                                        null,
                                        new Response.Listener<File>() {
                                            @Override
                                            public void onResponse(File response) {
                                                // Unlike the mandala branch, the dialog is shown
                                                // even when rendering fails; only the saving of the
                                                // path depends on a non-null bitmap.
                                                Bitmap bitmap = AppUtils.renderPdfCover(activity, response.getPath());
                                                if (bitmap != null) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("uri", response.getAbsolutePath());
                                                    DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(photoHolder.page.getPageId()));
                                                }
                                                showBitmapDialog(bitmap, dialogBuilder);
                                                dialogBuilder.create().show();
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // On a failed download the progress dialog is closed
                                                // and a "Connection error" snackbar is anchored to
                                                // the activity's viewPager.
                                                progressDialog.dismiss();
                                                SnackbarUtils.showSnackbar(activity.viewPager, "Connection error");
                                            }
                                        });
                                VolleyManager.getInstance().addToRequestQueue(request);
                            } else {
                                // The dialog is created and shown whether or not the file test
                                // passes; only the cover image depends on it.
                                if (new File(uri).exists()) {
                                    Bitmap bitmap = AppUtils.renderPdfCover(activity, uri);
                                    showBitmapDialog(bitmap, dialogBuilder);
                                }
                                dialogBuilder.create().show();
                            }
                        }
                    }
                }
            });
            // Clearing first matters because the holder's Toolbar is reused across binds, and
            // inflating again without it would stack duplicate menu items.
            photoHolder.moreButton.getMenu().clear();
            photoHolder.moreButton.inflateMenu(R.menu.menu_report);
            // These are the user's own photos, so delete is offered and report is hidden.
            photoHolder.moreButton.getMenu().findItem(R.id.delete).setVisible(true);
            photoHolder.moreButton.getMenu().findItem(R.id.report).setVisible(false);
            // Only the delete item has an action; returning true marks every item click as
            // handled.
            photoHolder.moreButton.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.delete:
                            deletePhoto(photoHolder.moreButton.getMenu(), photoHolder.photo.getId());
                            break;
                    }
                    return true;
                }

                // Closes the menu and asks for confirmation. On OK a DeleteRequest carries the
                // token and photo id, and on "ok" the list is not edited locally: the fragment at
                // pager index 3 is cast to HomeMeFragment, shows its refresh spinner and reloads
                // the published photos from the server.
                private void deletePhoto(Menu menu, int id) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    menu.close();
                    final String url = "https://server.app.example/api/v2/photos/" + id + ".json";
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setMessage("Delete?")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    DeleteRequest request = new DeleteRequest(url, new Response.Listener<BaseResult>() {
                                        @Override
                                        public void onResponse(BaseResult response) {
                                            if (response.getStatus().equals("ok")) {
                                                HomeMeFragment fragment = (HomeMeFragment) activity.sectionsPagerAdapter.instantiateItem(activity.viewPager, 3);
                                                fragment.swipeRefresh.setRefreshing(true);
                                                fragment.reloadPublished();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            error.printStackTrace();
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
                    alertDialogBuilder.create().show();
                }
            });
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).nameView.setText(ColoryApplication.getInstance().getUsername());
            // A count of 2 means a result with no photos (header plus footer), so the tip is
            // shown; with no result the count is 1 and the tip stays hidden.
            if (getItemCount() == 2) {
                ((HeaderHolder) holder).tipLayout.setVisibility(View.VISIBLE);
            } else {
                ((HeaderHolder) holder).tipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates one layout per view type. The holder stays null for any other type, which
     * getItemViewType never returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_inspiration, parent, false);
            holder = new PhotoHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.footerview, parent, false);
            holder = new FooterHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_header_me, parent, false);
            holder = new HeaderHolder(view);
        }
        return holder;
    }

    //View holder for normal photos
    class PhotoHolder extends RecyclerView.ViewHolder {
        /**
         * photo, page and mandala are reassigned on every bind; the view fields below are looked
         * up once, in the constructor.
         */
        MePublishedResult.PhotosBean photo;
        Pages page;
        Mandala mandala;
        SquareImageView image;
        TextView likeCount;
        TextView userName;
        ImageView likeButton;
        ImageView colorButton;
        Toolbar moreButton;
        ProgressBar progressBar;
        ImageView primeIcon;

        /**
         * Casts each child view to its expected type, so the item_inspiration layout must keep
         * these ids with these view classes.
         */
        public PhotoHolder(View itemView) {
            super(itemView);
            image = (SquareImageView) itemView.findViewById(R.id.ivItem);
            likeCount = (TextView) itemView.findViewById(R.id.likeNum);
            userName = (TextView) itemView.findViewById(R.id.name);
            likeButton = (ImageView) itemView.findViewById(R.id.btnLike);
            colorButton = (ImageView) itemView.findViewById(R.id.btnColor);
            moreButton = (Toolbar) itemView.findViewById(R.id.btnMore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            primeIcon = (ImageView) itemView.findViewById(R.id.iv_prime);
        }
    }

    //View holder for progress bar
    class FooterHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once here; onBindViewHolder has no footer branch, so this adapter never
         * changes these views.
         */
        ProgressBar progressBar;
        TextView text;

        /**
         * Expects the footerview layout to provide a ProgressBar with id loading and a TextView
         * with id tv.
         */
        public FooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading);
            text = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    //View holder for header
    class HeaderHolder extends RecyclerView.ViewHolder {
        /**
         * Only nameView and tipLayout are set by this adapter; portrait and coinsView are looked
         * up but never touched here.
         */
        ImageView portrait;
        TextView nameView;
        TextView coinsView;
        RelativeLayout tipLayout;

        /**
         * Expects the item_header_me layout to hold these ids, with tip being a RelativeLayout,
         * because the casts would fail otherwise.
         */
        public HeaderHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.portrait);
            nameView = (TextView) itemView.findViewById(R.id.name);
            coinsView = (TextView) itemView.findViewById(R.id.coins);
            tipLayout = (RelativeLayout) itemView.findViewById(R.id.tip);
        }
    }
}
