/*
 * Shows a list of shared colored photos. The data for each row lives in shared preferences under
 * keys ending in the row position, such as page_id0 and name0, and the row count is stored under
 * "size". Each item row loads its image with Glide and shows a prime badge based on the local
 * Pages table and the subscription level. It also wires three actions: like or unlike through
 * Volley, which rewrites those preference keys and redraws; a color button that fetches the page,
 * downloads or reuses its PDF and offers to open the coloring screen; and an overflow menu for
 * report and delete. The fields progressDialog and pageResult are shared by the color-button
 * callbacks, so they always hold the values of the most recent tap.
 */
package com.games.art.pic.color.ui.adapter;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.state.PageState;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.DeleteRequest;
import com.games.art.pic.color.network.request.FileRequest;
import com.games.art.pic.color.network.request.PageRequest;
import com.games.art.pic.color.network.request.UnlikeRequest;
import com.games.art.pic.color.network.result.BaseResult;
import com.games.art.pic.color.network.result.PageResult;
import com.games.art.pic.color.network.result.UnlikeResult;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.fragment.HomeInspirationFragment;
import com.games.art.pic.color.util.AppUtils;
import com.games.art.pic.color.util.DialogUtils;
import com.games.art.pic.color.util.SnackbarUtils;
import com.games.art.pic.color.widget.SquareImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Rows are read from preferences at bind time, so a change to the keys or to "size" appears only
 * after notifyDataSetChanged, as the like and unlike paths do.
 */
public class InspirationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private so that ReportResponseListener can reach its viewPager.
     */
    MainActivity activity;
    private SharedPreferences preferences;
    /**
     * Replaced on every color tap. A later dismiss from an older request's callback closes the
     * newest dialog, not the one that request opened.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by the page response and read later by the PDF download callback, which copies bookId,
     * url and free from it into the Pages row.
     */
    private PageResult pageResult;
    /**
     * Overwritten on every bind and only used within that bind to decide the badge.
     */
    private List<Pages> pages;
    private AlertDialog.Builder dialogBuilder;

    public InspirationRecyclerViewAdapter(MainActivity activity) {
        this.activity = activity;
        // The row keys are read from the app's preferences, like its "subscription" value.
        this.preferences = ColoryApplication.getInstance().getPreferences();
    }

    @Override
    public int getItemCount() {
        // With "size" missing or 0, the list is empty. With 5, positions 0 to 4 exist and the
        // footer takes position 4.
        return preferences.getInt("size", 0);
    }

    // 0 = regular item, 1 = footer (last position), 2 = first item
    @Override
    public int getItemViewType(int position) {
        // The footer test runs first. With size 5: position 4 gives 1, position 0 gives 2, and
        // positions 1 to 3 give 0. With size 1, position 0 becomes the footer, not the first item.
        return position + 1 == getItemCount() ? 1 :
                position == 0 ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // A new builder replaces the field on every bind. The color-button callbacks use a
        // builder of their own tap, so a bind while a download is in flight leaves it whole.
        this.dialogBuilder = new AlertDialog.Builder(this.activity);

        // Footer holders skip this block, so nothing is bound on them.
        if (viewHolder instanceof InspirationRecyclerViewAdapter.ItemViewHolder) {
            final ItemViewHolder holder = (InspirationRecyclerViewAdapter.ItemViewHolder) viewHolder;

            // Shown until either Glide listener hides it, whether the load succeeds or fails.
            holder.progressBar.setVisibility(View.VISIBLE);
            // Missing keys fall back to 0 for ids and null for the owner name.
            holder.pageId = preferences.getInt("page_id" + position, 0);
            holder.ownerName = preferences.getString("name" + position, null);
            holder.photoId = preferences.getInt("photo_id" + position, 0);

            // Only the first match is read below, so a Pages row must exist for every page id
            // shown in the list.
            pages = DataSupport.where("pageId = ?", String.valueOf(holder.pageId)).find(Pages.class);
            // A subscriber never sees the badge. Otherwise it shows only for pages whose free
            // value is 0.
            if (ColoryApplication.getInstance().getPreferences().getInt("subscription", 0) >= 1) {
                holder.primeBadge.setVisibility(View.GONE);
            } else {
                if (pages.get(0).getFree() == 0) {
                    holder.primeBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.primeBadge.setVisibility(View.GONE);
                }
            }

            // Also flipped when the heart animation ends, and re-read from preferences after a
            // successful server reply redraws the list.
            holder.isLiked = preferences.getInt("is_liked" + position, 0);
            if (holder.isLiked == 1) {
                holder.likeButton.setImageResource(R.mipmap.btn_heart_push);
            } else {
                holder.likeButton.setImageResource(R.mipmap.btn_heart);
            }

            holder.likeCount.setText(preferences.getString("like_count" + position, "0"));
            String imageUrl = preferences.getString("image_url" + position, null);

            Glide.with(ColoryApplication.getInstance())
                    .load(imageUrl)
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Both methods return false, so Glide still applies the drawable or its
                        // error handling after the spinner is hidden.
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.photoImage);

            holder.nameText.setText(preferences.getString("name" + position, null));

            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    // isLiked changes only when the flip animation ends, so a second tap during
                    // the animation takes the same branch and sends the same request again.
                    if (holder.isLiked == 1) {
                        // Rotating back to 0 marks the unliked state, and 180 marks the liked one.
                        holder.likeButton.animate().rotationY(0).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                holder.isLiked = 0;
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        // Sent right away rather than after the animation. The reply rewrites the
                        // preference keys for this position.
                        unlikePhoto(position, holder.photoId);
                    } else {
                        holder.likeButton.animate().rotationY(180).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                holder.isLiked = 1;
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        likePhoto(position, holder.photoId);
                    }
                }
            });

            holder.colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled to block repeat taps while the request runs. It is re-enabled on a
                    // page error, on the purchase redirect, or as soon as a usable page result
                    // arrives.
                    holder.colorButton.setClickable(false);
                    ColoryApplication.getFacebookLogger().logEvent("");
                    progressDialog = DialogUtils.createProgressDialog(activity, "Downloading...", false);
                    progressDialog.show();
                    PageRequest pageRequest = new PageRequest(new Response.Listener() {
                        public void handlePageResult(PageResult pageResult) {
                            // Kept in the field because the nested download callback needs it
                            // after this method returns.
                            InspirationRecyclerViewAdapter.this.pageResult = pageResult;
                            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(InspirationRecyclerViewAdapter.this.activity);
                            dialogBuilder.setTitle("Also Color this Page?");
                            // Queried again instead of using the pages field, which later binds
                            // may have replaced by now.
                            List<Pages> pages = DataSupport.where("pageId = ?", String.valueOf(holder.pageId)).find(Pages.class);
                            String pdfUrl = pages.get(0).getUrl();
                            String pdfUri = pages.get(0).getUri();
                            // A locked page for a non-subscriber goes to the purchase screen. No
                            // dialog and no download happen on that path.
                            if (pages.get(0).getFree() == 0 &&
                                    ColoryApplication.getInstance().getPreferences().getInt("subscription", 0) < 1) {
                                InspirationRecyclerViewAdapter.this.progressDialog.dismiss();
                                holder.colorButton.setClickable(true);
                                InspirationRecyclerViewAdapter.this.activity.startIabActivity();
                            } else {
                                dialogBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(InspirationRecyclerViewAdapter.this.activity, GPUColorActivity.class);
                                        // The page id is passed as a string extra, not an int.
                                        intent.putExtra("pageId", String.valueOf(holder.pageId));
                                        InspirationRecyclerViewAdapter.this.activity.startActivity(intent);
                                    }
                                });
                                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.setCancelable(true);
                                holder.colorButton.setClickable(true);
                                // A null uri means the PDF was never saved. After the download,
                                // the file path is written into Pages, so the next tap takes the
                                // local branch.
                                if (pdfUri == null) {
                                    FileRequest fileRequest = new FileRequest(pdfUrl,
                                            null, new Response.Listener() {
                                        public void handleFileResult(File file) {
                                            Bitmap bitmap = AppUtils.renderPdfCover(InspirationRecyclerViewAdapter.this.activity, file.getPath());
                                            if (bitmap != null) {
                                                ContentValues values = new ContentValues();
                                                // The values come from the server's page result, not
                                                // the local row, which refreshes bookId, url and
                                                // free along with the new path.
                                                values.put("bookId", InspirationRecyclerViewAdapter.this.pageResult.getPage().getBook_id());
                                                values.put("url", InspirationRecyclerViewAdapter.this.pageResult.getPage().getUrl());
                                                values.put("free", InspirationRecyclerViewAdapter.this.pageResult.getPage().getFree());
                                                values.put("uri", file.getPath());
                                                // Written only when a cover rendered, so a PDF that
                                                // fails to render is downloaded again on the next
                                                // tap.
                                                DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(holder.pageId));
                                            }
                                            // The dialog is shown even when no cover could be
                                            // rendered, just without a preview; the progress ends.
                                            showBitmapDialog(bitmap, dialogBuilder);
                                            InspirationRecyclerViewAdapter.this.progressDialog.dismiss();
                                            dialogBuilder.create().show();
                                        }

                                        public void onResponse(Object response) {
                                            handleFileResult((File) response);
                                        }
                                    }, new Response.ErrorListener() {
                                        // The button was already re-enabled before the download
                                        // began, so only the progress dialog needs closing here,
                                        // and no choice dialog appears.
                                        public void onErrorResponse(VolleyError error) {
                                            InspirationRecyclerViewAdapter.this.progressDialog.dismiss();
                                            SnackbarUtils.showSnackbar(activity.viewPager, "Connection error");
                                        }
                                    });
                                    VolleyManager.getInstance().addToRequestQueue(fileRequest);
                                } else {
                                    // If the stored path no longer exists, the dialog still opens,
                                    // just without a preview.
                                    File file = new File(pdfUri);
                                    if (file.exists()) {
                                        Bitmap bitmap = AppUtils.renderPdfCover(InspirationRecyclerViewAdapter.this.activity, pdfUri);
                                        showBitmapDialog(bitmap, dialogBuilder);
                                    }
                                    InspirationRecyclerViewAdapter.this.progressDialog.dismiss();
                                    dialogBuilder.create().show();
                                }
                            }
                        }

                        public void onResponse(Object response) {
                            handlePageResult((PageResult) response);
                        }
                    }, new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            InspirationRecyclerViewAdapter.this.progressDialog.dismiss();
                            SnackbarUtils.showSnackbar(activity.viewPager, "Connection error");
                            holder.colorButton.setClickable(true);
                        }
                    });
                    // The request carries the session token and the numeric page id.
                    pageRequest.setParam(ColoryApplication.getInstance().getToken(), holder.pageId);
                    VolleyManager.getInstance().addToRequestQueue(pageRequest);

                }
            });

            // Holders are recycled and inflateMenu adds items, so the menu is cleared first to
            // avoid duplicate entries.
            holder.moreToolbar.getMenu().clear();
            holder.moreToolbar.inflateMenu(R.menu.menu_report);

            // The delete entry appears only when the row's owner name equals the logged-in
            // username.
            if (holder.ownerName.equals(ColoryApplication.getInstance().getUsername())) {
                holder.moreToolbar.getMenu().findItem(R.id.delete).setVisible(true);
            } else {
                holder.moreToolbar.getMenu().findItem(R.id.delete).setVisible(false);
            }

            holder.moreToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

                // Report only logs, closes the menu and thanks the user. No request is sent from
                // here.
                private void handleReport(Menu menu) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    menu.close();
                    SnackbarUtils.showSnackbar(activity.viewPager, "Thanks");
                }

                private void handleDelete(Menu menu, final int photoId) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    menu.close();
                    final String url = "https://api.photo-app.example/api/v2/photos/" + photoId + ".json";
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Delete?")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only after the user confirms with OK. Cancel just
                                    // dismisses the dialog.
                                    DeleteRequest deleteRequest = new DeleteRequest(url, new Response.Listener() {
                                        public void handleDeleteResult(BaseResult baseResult) {
                                            // Only an "ok" status triggers a refresh. Any other
                                            // status changes nothing on screen.
                                            if (baseResult.getStatus().equals("ok")) {
                                                // The fragment at pager index 2 is asked to reload
                                                // the list its spinner shows: 0 popular, 1 latest, 2
                                                // the third list. Any other spinner position reloads
                                                // nothing.
                                                HomeInspirationFragment inspirationFragment = (HomeInspirationFragment)
                                                        activity.sectionsPagerAdapter.instantiateItem(activity.viewPager, 2);
                                                if (inspirationFragment.categorySpinner.getSelectedItemPosition() == 0) {
                                                    inspirationFragment.swipeRefresh.setRefreshing(true);
                                                    inspirationFragment.refreshPopular();
                                                } else if (inspirationFragment.categorySpinner.getSelectedItemPosition() == 1) {
                                                    inspirationFragment.swipeRefresh.setRefreshing(true);
                                                    inspirationFragment.refreshLast();
                                                } else if (inspirationFragment.categorySpinner.getSelectedItemPosition() == 2) {
                                                    inspirationFragment.swipeRefresh.setRefreshing(true);
                                                    inspirationFragment.refreshFidget();
                                                }
                                            }
                                        }

                                        public void onResponse(Object response) {
                                            handleDeleteResult((BaseResult) response);
                                        }
                                    }, new Response.ErrorListener() {
                                        public void onErrorResponse(VolleyError error) {
                                            SnackbarUtils.showSnackbar(activity.viewPager, "Connection error");
                                        }
                                    });
                                    deleteRequest.setParam(ColoryApplication.getInstance().getToken(), String.valueOf(photoId));
                                    VolleyManager.getInstance().addToRequestQueue(deleteRequest);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returns true for every item, so the toolbar treats any click as handled,
                    // including ids other than report and delete.
                    switch (item.getItemId()) {
                        case R.id.report:
                            handleReport(holder.moreToolbar.getMenu());
                            break;
                        case R.id.delete:
                            handleDelete(holder.moreToolbar.getMenu(), holder.photoId);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than 0, 1 or 2 returns null. Types 0 and 2 share ItemViewHolder and
        // differ only in layout.
        RecyclerView.ViewHolder vh = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.item_inspiration, viewGroup, false);
            vh = new ItemViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.footerview, viewGroup, false);
            vh = new FooterViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(this.activity).inflate(R.layout.item_inspiration_first, viewGroup, false);
            vh = new ItemViewHolder(view);
        }
        return vh;
    }

    /**
     * A null bitmap leaves the builder and the progress dialog untouched. A rendered one becomes
     * the dialog's view, wrapped to its size, and the progress dialog is closed here too.
     */
    private void showBitmapDialog(Bitmap bitmap, AlertDialog.Builder dialogBuilder) {
        if (bitmap != null) {
            ImageView imageView = new ImageView(this.activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            this.progressDialog.dismiss();
            imageView.setImageBitmap(bitmap);
            dialogBuilder.setView(imageView);
        }
    }

    /**
     * The key is the row position captured at bind time. The auth token is sent as a JSON body,
     * and errors are ignored silently.
     */
    private void likePhoto(final int key, int photoId) {
        String url = "https://api.photo-app.example/api/v2/photos/" + photoId + "/like.json";
        Map<String, String> param = new HashMap<>();
        param.put("auth_token", ColoryApplication.getInstance().getToken());
        JSONObject jsonObject = new JSONObject(param);
        JsonObjectRequest request = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener() {
                    public void handleLikeResponse(JSONObject response) {
                        try {
                            // String.valueOf accepts a status of any JSON type. A missing field
                            // throws JSONException, which is only printed.
                            String status = String.valueOf(response.get("status"));
                            if (status.equals("ok")) {
                                // Posts a PageState event before the preferences are updated, so
                                // subscribers get it even if the commit below fails.
                                EventBus.getDefault().post(new PageState(true, false, 2));
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putInt("is_liked" + key, 1);
                                editor.putString("like_count" + key,
                                        String.valueOf(response.get("photo_likes_count")));
                                // The whole list is redrawn only if the synchronous commit
                                // succeeds.
                                if (editor.commit()) {
                                    InspirationRecyclerViewAdapter.this.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onResponse(Object response) {
                        handleLikeResponse((JSONObject) response);
                    }
                },
                new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    /**
     * Mirrors likePhoto but uses UnlikeRequest with the token as its only parameter. On "ok" it
     * stores is_liked 0 and the server's count, and errors are printed.
     */
    private void unlikePhoto(final int key, int photoId) {
        String url = "https://api.photo-app.example/api/v2/photos/" + photoId + "/unlike.json";
        UnlikeRequest unlikeRequest = new UnlikeRequest(url, new Response.Listener() {
            public void handleUnlikeResult(UnlikeResult unlikeResult) {
                if (unlikeResult.getStatus().equals("ok")) {
                    EventBus.getDefault().post(new PageState(true, false, 2));
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("is_liked" + key, 0);
                    editor.putString("like_count" + key,
                            String.valueOf(unlikeResult.getPhoto_likes_count()));
                    if (editor.commit()) {
                        InspirationRecyclerViewAdapter.this.notifyDataSetChanged();
                    }
                }
            }

            public void onResponse(Object response) {
                handleUnlikeResult((UnlikeResult) response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        unlikeRequest.setParam(ColoryApplication.getInstance().getToken());
        VolleyManager.getInstance().addToRequestQueue(unlikeRequest);
    }

    /**
     * Holds the footer's spinner and text. The adapter never binds them, so the footer shows
     * whatever its layout defines.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView footerText;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            footerText = (TextView) view.findViewById(R.id.tv);
        }
    }

    /**
     * Besides the views, holds the row's page id, photo id, like state and owner name, set on each
     * bind and read by that bind's click listeners.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        int pageId;
        int photoId;
        int isLiked;
        String ownerName;
        TextView likeCount;
        TextView nameText;
        SquareImageView photoImage;
        ImageView likeButton;
        ImageView colorButton;
        Toolbar moreToolbar;
        ProgressBar progressBar;
        ImageView primeBadge;

        public ItemViewHolder(View itemView) {
            super(itemView);
            photoImage = (SquareImageView) itemView.findViewById(R.id.ivItem);
            likeCount = (TextView) itemView.findViewById(R.id.likeNum);
            nameText = (TextView) itemView.findViewById(R.id.name);
            likeButton = (ImageView) itemView.findViewById(R.id.btnLike);
            colorButton = (ImageView) itemView.findViewById(R.id.btnColor);
            moreToolbar = (Toolbar) itemView.findViewById(R.id.btnMore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            primeBadge = (ImageView) itemView.findViewById(R.id.iv_prime);
        }
    }
}
