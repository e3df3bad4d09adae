/*
 * Feeds a RecyclerView with the current user's liked photos, framed by a header row and a footer
 * row. A MeLikesResult set through setLikesResult and extended by appendLikesResult drives
 * getItemCount, getItemViewType and onBindViewHolder. Each bound photo row looks up its local
 * Pages and Mandala records with LitePal, loads its image with Glide, and wires like/unlike, color
 * and report actions that send Volley requests. The color action either opens the purchase flow,
 * or downloads the page file, caches its path in Pages.uri and shows a preview, or reuses the
 * cached file. One progress dialog, one dialog builder field and one bitmap field are shared by
 * all rows.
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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.ReportJSONObjectRequest;
import com.games.art.pic.color.network.request.FileRequest;
import com.games.art.pic.color.network.request.UnlikeRequest;
import com.games.art.pic.color.network.result.MeLikesResult;
import com.games.art.pic.color.network.result.UnlikeResult;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.activity.MainActivity;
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

/**
 * Photo data sits one index below its row position, because position 0 is always the header.
 */
public class MeLikedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Keeps the host activity for inflating layouts, showing dialogs and starting the purchase
     * flow. Keeps the application's shared preferences, which are read for the subscription level
     * on every bind. Builds a single "Downloading..." progress dialog that every row's color
     * action shows and dismisses.
     */
    public MeLikedRecyclerAdapter(MainActivity activity)
    {
        this.activity = activity;
        preferences = ColoryApplication.getInstance().getPreferences();
        progressDialog = DialogUtils.createProgressDialog(activity, "Downloading...", false);
    }

    /**
     * Replaces the held data wholesale. No change notification is sent here, so the list only
     * redraws once the caller notifies the adapter.
     */
    public void setLikesResult(MeLikesResult likesResult)
    {
        this.likesResult = likesResult;
    }

    /**
     * Mutates the lists already held by appending the next batch's photos and pages, then sets
     * them back, so likesResult must already be set. Example: 10 held photos plus 5 appended gives
     * 15 photos and an item count of 17.
     */
    public void appendLikesResult(MeLikesResult result)
    {
        List<MeLikesResult.LikePhotosBean> likePhotosBeanList = likesResult.getLike_photos();
        likePhotosBeanList.addAll(result.getLike_photos());
        likesResult.setLike_photos(likePhotosBeanList);

        List<MeLikesResult.PagesBean> pagesBeanList = likesResult.getPages();
        pagesBeanList.addAll(result.getPages());
        likesResult.setPages(pagesBeanList);
    }

    /**
     * Adds the header and footer around the photos: 3 photos give 5 rows and an empty list gives
     * 2. With no result set yet there is only 1 row, and getItemViewType makes it the header.
     */
    @Override
    public int getItemCount()
    {
        return likesResult != null ? likesResult.getLike_photos().size() + 2 : 1;
    }

    // Header at the first position, footer at the last, liked photos in between
    @Override
    public int getItemViewType(int position)
    {
        // With 3 photos the count is 5, so positions 1 to 3 are content and position 4 (4 + 1 ==
        // 5) is the footer.
        return position == 0 ? ITEM_TYPE_HEADER : (position + 1 == getItemCount() ? ITEM_TYPE_FOOTER : ITEM_TYPE_CONTENT);
    }

    /**
     * Only photo rows and the header are filled here; a footer holder keeps its views as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof MeLikedRecyclerAdapter.ItemViewHolder)
        {
            final MeLikedRecyclerAdapter.ItemViewHolder itemHolder = (MeLikedRecyclerAdapter.ItemViewHolder) holder;
            // The spinner stays visible until Glide reports either success or failure for this
            // row's image.
            itemHolder.loadingBar.setVisibility(View.VISIBLE);

            // Position 1 is the first photo, so the header's slot is subtracted.
            itemHolder.likePhoto = likesResult.getLike_photos().get(position - 1);

            // Joins the remote photo to local data. The Pages row is found by matching its pageId
            // to the photo's page_id, and the Mandala by matching its pages_id to that page's
            // local id. The mandala may be null, and that decides which color path runs below.
            itemHolder.page = DataSupport.where("pageId = ?", String.valueOf(itemHolder.likePhoto.getPage_id())).findFirst(Pages.class);
            itemHolder.mandala = DataSupport.where("pages_id = ?", String.valueOf(itemHolder.page.getId())).findFirst(Mandala.class);

            // A stored subscription of 1 or more hides the premium badge. Without one, the badge
            // shows only on pages whose free flag is 0.
            if (preferences.getInt("subscription", 0) >= 1)
            {
                itemHolder.primeBadge.setVisibility(View.GONE);
            } else
            {
                if (itemHolder.page.getFree() == 0)
                    itemHolder.primeBadge.setVisibility(View.VISIBLE);
                else
                    itemHolder.primeBadge.setVisibility(View.GONE);
            }

            // Every row here starts as liked, because the list holds photos the user liked.
            // likeState 1 means liked and 0 means not liked.
            itemHolder.likeButton.setImageResource(R.mipmap.btn_heart_push);
            itemHolder.likeState = 1;

            itemHolder.likeCountView.setText(String.valueOf(itemHolder.likePhoto.getLikes_count()));

            // Both listener methods return false, so Glide still places the drawable or error on
            // photoImage itself; they only hide the spinner.
            Glide.with(ColoryApplication.getInstance()).load(itemHolder.likePhoto.getImage_url()).fitCenter().listener(new RequestListener<String, GlideDrawable>()
            {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
                {
                    itemHolder.loadingBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
                {
                    itemHolder.loadingBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(itemHolder.photoImage);
            itemHolder.userNameView.setText(itemHolder.likePhoto.getUser_username());

            // Toggles by the row's likeState: when liked it sends an unlike request, otherwise a
            // like request. Only the rotation runs at once. The heart icon, the state and the
            // count change only when the server replies with status ok, so a failed call leaves
            // the row as it was.
            itemHolder.likeButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ColoryApplication.getFacebookLogger().logEvent("");

                    if (itemHolder.likeState == 1)
                    {
                        itemHolder.likeButton.animate().rotationY(0);
                        String url = "https://api.paint-service.example/api/v2/photos/" + itemHolder.likePhoto.getId() + "/unlike.json";
                        UnlikeRequest request = new UnlikeRequest(url,
                                new Response.Listener<UnlikeResult>()
                                {
                                    @Override
                                    public void onResponse(UnlikeResult response)
                                    {
                                        if (response.getStatus().equals("ok"))
                                        {
                                            itemHolder.likeState = 0;
                                            itemHolder.likeButton.setImageResource(R.mipmap.btn_heart);
                                            itemHolder.likeCountView.setText(String.valueOf(response.getPhoto_likes_count()));
                                        }
                                    }
                                },
                                new Response.ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(VolleyError error)
                                    {
                                        error.printStackTrace();
                                    }
                                });
                        // The unlike request gets the auth token through setParam, while the like
                        // request below sends it as auth_token in a JSON body.
                        request.setParam(ColoryApplication.getInstance().getToken());

                        VolleyManager.getInstance().addToRequestQueue(request);
                    } else
                    {
                        itemHolder.likeButton.animate().rotationY(180);
                        String url = "https://api.paint-service.example/api/v2/photos/" + itemHolder.likePhoto.getId() + "/like.json";

                        Map<String, String> param = new HashMap<>();
                        param.put("auth_token", ColoryApplication.getInstance().getToken());

                        JSONObject jsonObject = new JSONObject(param);

                        JsonObjectRequest likeRequest = new JsonObjectRequest(
                                Request.Method.POST,
                                url,
                                jsonObject,
                                new Response.Listener<JSONObject>()
                                {
                                    @Override
                                    public void onResponse(JSONObject response)
                                    {
                                        try
                                        {
                                            // status is fetched with get and turned into a string
                                            // before comparing. A missing status or
                                            // photo_likes_count key throws JSONException, which is
                                            // only printed.
                                            if (String.valueOf(response.get("status")).equals("ok"))
                                            {
                                                itemHolder.likeState = 1;
                                                itemHolder.likeButton.setImageResource(R.mipmap.btn_heart_push);
                                                itemHolder.likeCountView.setText(String.valueOf(response.getInt("photo_likes_count")));
                                            }
                                        } catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(VolleyError error)
                                    {
                                        error.printStackTrace();
                                    }
                                });

                        VolleyManager.getInstance().addToRequestQueue(likeRequest);
                    }
                }
            });

            // Decides what tapping color does. A page with free 0 for a user without a
            // subscription goes to the purchase screen. Otherwise, a page with a local Mandala
            // opens a ColorPageDialog preview, and a page without one asks whether to open
            // GPUColorActivity for it.
            itemHolder.colorButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Shown before the checks. It is dismissed before the purchase flow starts,
                    // when a preview is ready, or on a network error.
                    progressDialog.show();
                    // uri is the cached local file path and url is the remote source. Both are
                    // captured now because the download listeners run later.
                    final String uri = itemHolder.page.getUri();
                    final String url = itemHolder.page.getUrl();
                    if (itemHolder.page.getFree() == 0 && preferences.getInt("subscription", 0) < 1)
                    {
                        progressDialog.dismiss();
                        activity.startIabActivity();
                    } else
                    {
                        if (itemHolder.mandala != null)
                        {
                            final ColorPageDialog dialog = new ColorPageDialog();
                            // A null uri, or a stored file that is gone, means the page file has
                            // to be downloaded. It is fetched from the page url, its cover is
                            // rendered, and the local path is saved to Pages.uri so the next tap
                            // reads the file directly.
                            if (uri == null || !new File(uri).exists())
                            {
                                FileRequest request = new FileRequest(itemHolder.page.getUrl(), null, new Response.Listener<File>()
                                {
                                    @Override
                                    public void onResponse(File response)
                                    {
                                        progressDialog.dismiss();
                                        // Renders the downloaded file as a PDF cover into the
                                        // shared bitmap field. If rendering returns null, no path
                                        // is saved and no dialog opens.
                                        bitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(), response.getAbsolutePath());
                                        if (bitmap != null)
                                        {
                                            Log.e("MeLikedRecyclerAdapter", "onResponse: " + response.getAbsolutePath());
                                            ContentValues values = new ContentValues();
                                            values.put("uri", response.getAbsolutePath());
                                            // updateAll matches on pageId rather than the local
                                            // id, so every Pages row with that pageId receives the
                                            // path.
                                            DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(itemHolder.page.getPageId()));

                                            // The preview dialog gets the cover, the row's Mandala
                                            // and the pageId as a string.
                                            dialog.setup(bitmap, itemHolder.mandala, String.valueOf(itemHolder.page.getPageId()));
                                            dialog.show(activity);
                                        }
                                    }
                                }, new Response.ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(VolleyError error)
                                    {
                                        error.printStackTrace();
                                        progressDialog.dismiss();
                                    }
                                });
                                VolleyManager.getInstance().addToRequestQueue(request);
                            } else
                            {
                                File file = new File(uri);
                                if (file.exists())
                                {
                                    progressDialog.dismiss();
                                    Log.e("MeLikedRecyclerAdapter", "onResponse: " + uri);
                                    bitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(), uri);
                                    dialog.setup(bitmap, itemHolder.mandala, String.valueOf(itemHolder.page.getPageId()));
                                    dialog.show(activity);
                                }
                            }
                        } else
                        {
                            // A fresh builder is made on each tap and stored in the field, which
                            // this tap's download listener reads after the response arrives.
                            dialogBuilder = new AlertDialog.Builder(activity);
                            dialogBuilder.setTitle("Also Color this Page?");
                            dialogBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    // GPUColorActivity receives the page to color through the
                                    // pageId string extra.
                                    Intent intent = new Intent(activity, GPUColorActivity.class);
                                    intent.putExtra("pageId", String.valueOf(itemHolder.page.getPageId()));
                                    activity.startActivity(intent);
                                }
                            });
                            dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                            dialogBuilder.setCancelable(true);
                            Bitmap bitmap;
                            if (uri == null || !new File(uri).exists())
                            {
                                // Unlike the Mandala branch, this dialog opens even when rendering
                                // returns null. In that case showBitmap adds no image, and only
                                // the title and buttons appear.
                                FileRequest request = new FileRequest(url, null, new Response.Listener<File>()
                                {
                                    @Override
                                    public void onResponse(File response)
                                    {
                                        Bitmap bitmap = AppUtils.renderPdfCover(activity, response.getPath());
                                        if (bitmap != null)
                                        {
                                            ContentValues values = new ContentValues();
                                            values.put("uri", response.getAbsolutePath());
                                            DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(itemHolder.page.getPageId()));
                                        }
                                        showBitmap(bitmap, dialogBuilder);
                                        dialogBuilder.create().show();
                                    }
                                }, new Response.ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(VolleyError error)
                                    {
                                        progressDialog.dismiss();
                                        SnackbarUtils.showSnackbar(activity.viewPager, "Connection error");
                                    }
                                });
                                VolleyManager.getInstance().addToRequestQueue(request);
                            } else
                            {
                                File file = new File(uri);
                                if (file.exists())
                                {
                                    bitmap = AppUtils.renderPdfCover(activity, uri);
                                    showBitmap(bitmap, dialogBuilder);
                                }
                                // The stored file exists here, so the dialog shows its picture.
                                dialogBuilder.create().show();
                            }
                        }
                    }
                }
            });

            // Clearing first is needed because a recycled holder keeps the menu from its previous
            // bind, and inflateMenu adds to the existing items rather than replacing them.
            itemHolder.moreToolbar.getMenu().clear();
            itemHolder.moreToolbar.inflateMenu(R.menu.menu_report);
            // Delete is always hidden in this list. Report is hidden only on photos posted by the
            // current user, compared by username.
            itemHolder.moreToolbar.getMenu().findItem(R.id.delete).setVisible(false);
            if (itemHolder.likePhoto.getUser_username().equals(ColoryApplication.getInstance().getUsername()))
            {
                itemHolder.moreToolbar.getMenu().findItem(R.id.report).setVisible(false);
            } else
            {
                itemHolder.moreToolbar.getMenu().findItem(R.id.report).setVisible(true);
            }

            itemHolder.moreToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
            {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    // Only the report item triggers work, but every item click is reported as
                    // consumed by returning true.
                    switch (item.getItemId())
                    {
                        case R.id.report:
                            logAndCloseMenu(itemHolder.moreToolbar.getMenu());
                            Map<String, String> params = new HashMap<>();
                            params.put("auth_token", ColoryApplication.getInstance().getToken());
                            // Posts the auth token as JSON to the photo's report endpoint. Both
                            // result listeners receive this adapter so they can reach the
                            // activity.
                            VolleyManager.getInstance().addToRequestQueue(new ReportJSONObjectRequest("https://api.paint-service.example/api/v2/photos/" + itemHolder.likePhoto.getId() + "/report.json",
                                    new JSONObject(params), new ReportSuccessListener(MeLikedRecyclerAdapter.this), new ReportErrorListener(MeLikedRecyclerAdapter.this)));
                            break;
                    }

                    return true;
                }

                // Logs an event through the application's Facebook logger, then closes the toolbar
                // menu before the report request is queued.
                private void logAndCloseMenu(Menu menu)
                {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    menu.close();

                }
            });
        } else if (holder instanceof MeLikedRecyclerAdapter.HeaderViewHolder)
        {
            ((HeaderViewHolder) holder).nameView.setText(ColoryApplication.getInstance().getUsername());
            // An empty result gives 2 rows (header and footer), so the tip shows then. A count of
            // 1 means no result has been set yet.
            if (getItemCount() == 2)
                ((HeaderViewHolder) holder).tipView.setVisibility(View.VISIBLE);
            else
                ((HeaderViewHolder) holder).tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one layout per row type. Any type other than the three constants returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_CONTENT)
        {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_inspiration, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == ITEM_TYPE_FOOTER)
        {
            View footerView = LayoutInflater.from(activity).inflate(R.layout.footerview, parent, false);
            holder = new FooterViewHolder(footerView);
        } else if (viewType == ITEM_TYPE_HEADER)
        {
            View headerView = LayoutInflater.from(activity).inflate(R.layout.item_header_me, parent, false);
            holder = new HeaderViewHolder(headerView);
        }

        return holder;
    }

    /**
     * Only when a cover was rendered does it dismiss the progress dialog and set a wrap-content
     * ImageView of the cover as the builder's view. A null bitmap leaves the builder unchanged.
     */
    private void showBitmap(Bitmap bitmap, AlertDialog.Builder builder)
    {
        if (bitmap != null)
        {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressDialog.dismiss();
            imageView.setImageBitmap(bitmap);

            builder.setView(imageView);
        }
    }

    /**
     * Also read by ReportSuccessListener to reach the activity's viewPager for snackbars.
     */
    MainActivity activity;
    MeLikesResult likesResult;
    ProgressDialog progressDialog;
    /**
     * Rebuilt on each color tap for a page without a Mandala, and read back by that tap's download
     * listener.
     */
    AlertDialog.Builder dialogBuilder;
    /**
     * Holds the last cover rendered for a Mandala preview; each such tap overwrites it.
     */
    Bitmap bitmap;
    private SharedPreferences preferences;
    /**
     * Row type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    static final int ITEM_TYPE_CONTENT = 0;
    static final int ITEM_TYPE_FOOTER = 1;
    static final int ITEM_TYPE_HEADER = 2;

    /**
     * Holds one photo row's views plus the photo, page and mandala bound to it. The click
     * listeners created in onBindViewHolder read the current values through the holder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public ItemViewHolder(View itemView)
        {
            super(itemView);

            photoImage = (SquareImageView) itemView.findViewById(R.id.ivItem);
            likeCountView = (TextView) itemView.findViewById(R.id.likeNum);
            userNameView = (TextView) itemView.findViewById(R.id.name);
            likeButton = (ImageView) itemView.findViewById(R.id.btnLike);
            // Starts as liked to match the list's contents; onBindViewHolder also sets it to 1 on
            // every bind.
            likeState = 1;
            colorButton = (ImageView) itemView.findViewById(R.id.btnColor);
            moreToolbar = (Toolbar) itemView.findViewById(R.id.btnMore);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.progress);
            primeBadge = (ImageView) itemView.findViewById(R.id.iv_prime);
        }

        int likeState;
        TextView likeCountView, userNameView;
        ImageView likeButton, colorButton;
        SquareImageView photoImage;
        Toolbar moreToolbar;
        MeLikesResult.LikePhotosBean likePhoto;
        Pages page;
        Mandala mandala;
        ProgressBar loadingBar;
        ImageView primeBadge;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder
    {
        public FooterViewHolder(View itemView)
        {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            label = (TextView) itemView.findViewById(R.id.tv);
        }

        ProgressBar progressBar;
        TextView label;
    }

    /**
     * Header row. onBindViewHolder fills nameView with the username and shows tipView only when
     * the list is empty.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public HeaderViewHolder(View itemView)
        {
            super(itemView);

            portraitView = (ImageView) itemView.findViewById(R.id.portrait);
            nameView = (TextView) itemView.findViewById(R.id.name);
            coinsView = (TextView) itemView.findViewById(R.id.coins);
            tipView = (RelativeLayout) itemView.findViewById(R.id.tip);
        }

        ImageView portraitView;
        TextView nameView;
        TextView coinsView;
        RelativeLayout tipView;
    }
}
