/*
 * Shows the user's saved coloring works from the local Works table below a header row at position
 * 0. getItemCount adds one for the header, getItemViewType marks that header as type 2, and
 * onCreateViewHolder builds a header or work holder to match. Binding a work resolves its page and
 * mandala from the database, loads the saved image file, and wires four buttons. Color restarts
 * the page, downloading its file first when there is no local copy. Continue reopens the work,
 * share opens the share editor, and delete removes the files and rows. Color and continue both
 * require a free page or a subscription value of at least 1 in preferences. reloadWorks must run
 * before any notify call so the count matches.
 */
package com.games.art.pic.color.ui.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.model.sql.Works;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.FileRequest;
import com.games.art.pic.color.ui.activity.EditActivityV2;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.util.DialogUtils;
import com.games.art.pic.color.util.SnackbarUtils;
import com.games.art.pic.color.widget.SquareImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MeAllRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the context for dialogs and layouts, to start activities, and to open the purchase
     * screen.
     */
    private MainActivity activity;
    List<Works> works = new ArrayList<>();
    private SharedPreferences prefs;
    /**
     * One dialog shared by all rows, shown on color and continue clicks and dismissed on each exit
     * path of those handlers, including download success and failure.
     */
    ProgressDialog progressDialog;

    public MeAllRecyclerAdapter(MainActivity activity) {
        this.activity = activity;
        // The subscription value is read from these preferences at click time, not kept in a
        // field.
        prefs = ColoryApplication.getInstance().getPreferences();
        works = DataSupport.findAll(Works.class);
        progressDialog = DialogUtils.createProgressDialog(activity, "Downloading...", false);
    }

    /**
     * Must run before notifyItemRemoved or similar calls, so getItemCount already returns the new
     * size.
     */
    public void reloadWorks() {
        works = DataSupport.findAll(Works.class);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; with a null list only the header shows.
        return works != null ? works.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
         // Type 2 marks the header and every work row is type 0; these are the only two values
         // onCreateViewHolder handles.
         if (position == 0) {
            return 2;  // header
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WorkViewHolder) {
            final WorkViewHolder workHolder = (WorkViewHolder) holder;
            // The spinner stays until Glide reports success or failure. The work index below
            // counts back from the end: with 3 works, position 1 gives index 2 and position 3
            // gives index 0.
            workHolder.progress.setVisibility(View.VISIBLE);
            // Works are listed newest first, after the header at position 0
            Works work = works.get(works.size() - position);
            Pages page;
            // A pageId of 0 means the work refers to its page by local row id (pages_id);
            // otherwise the page is found by its pageId column.
            if (work.getPageId() == 0) {
                page = DataSupport.find(Pages.class, work.getPages_id());
            } else {
                page = DataSupport.where("pageId = ?", String.valueOf(work.getPageId())).findFirst(Pages.class);
            }
            // The mandala is looked up by the page's local id and may be null; it is only stored
            // on the holder.
            Mandala mandala = DataSupport.where("pages_id = ?", String.valueOf(page.getId())).findFirst(Mandala.class);
            // Stored on the holder, where every click listener below reads them.
            workHolder.work = work;
            workHolder.page = page;
            workHolder.mandala = mandala;
            // Both Glide caches are bypassed, so each bind decodes the image file as it currently
            // is on disk; the application context ties the load to the application rather than to
            // the activity.
            Glide.with(ColoryApplication.getInstance())
                    .load(new File(workHolder.work.getUri()))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()
                    .listener(new RequestListener<File, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            workHolder.progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                            workHolder.progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(workHolder.image);
            // Color opens the page afresh in GPUColorActivity without a work id, unlike the
            // continue button.
            workHolder.color.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        progressDialog.show();
                                                        String uri = workHolder.page.getUri();
                                                        String url = workHolder.page.getUrl();
                                                        // A page with free 0 opens the purchase screen
                                                        // unless the subscription preference is at least 1,
                                                        // e.g. free 0 with subscription 0 stops here, while
                                                        // free 1 proceeds whatever the subscription.
                                                        if (workHolder.page.getFree() == 0 && prefs.getInt("subscription", 0) < 1) {   //付費
                                                            progressDialog.dismiss();
                                                            activity.startIabActivity();
                                                        } else {   //免費或已訂閱
                                                            // A null uri means the page file has not been
                                                            // downloaded, so it is fetched from url first.
                                                            if (uri == null) {
                                                                FileRequest fileRequest = new FileRequest(url, null,
                                                                        new Response.Listener() {
                                                                            public void onFileReceived(File file) {
                                                                                progressDialog.dismiss();
                                                                                // The absolute path is written to every Pages row
                                                                                // with this pageId and to the in-memory page, so a
                                                                                // later click on this holder takes the local-file
                                                                                // branch.
                                                                                ContentValues pageValues = new ContentValues();
                                                                                pageValues.put("uri", file.getAbsolutePath());
                                                                                DataSupport.updateAll(Pages.class, pageValues, "pageId = ?", String.valueOf(workHolder.page.getPageId()));
                                                                                workHolder.page.setUri(file.getAbsolutePath());
                                                                                Intent intent = new Intent(activity, GPUColorActivity.class);
                                                                                intent.putExtra("pageId", String.valueOf(workHolder.page.getPageId()));
                                                                                intent.putExtra("mandalaUri", workHolder.page.getUri());
                                                                                activity.startActivity(intent);
                                                                            }

                                                                            @Override
                                                                            public void onResponse(Object response) {
                                                                                // Volley delivers an Object, which is cast back to
                                                                                // File here.
                                                                                onFileReceived((File) response);
                                                                            }
                                                                        },
                                                                        new Response.ErrorListener() {
                                                                            @Override
                                                                            public void onErrorResponse(VolleyError error) {
                                                                                progressDialog.dismiss();
                                                                                // On failure only the dialog closes and a snackbar
                                                                                // shows on the activity's viewPager; the page keeps
                                                                                // its null uri, so the next click tries the download
                                                                                // again.
                                                                                SnackbarUtils.showSnackbar(activity.viewPager, "Connection error");
                                                                            }
                                                                        });
                                                                VolleyManager.getInstance().addToRequestQueue(fileRequest);
                                                            } else {
                                                                progressDialog.dismiss();
                                                                Intent intent = new Intent(activity, GPUColorActivity.class);
                                                                intent.putExtra("pageId", String.valueOf(workHolder.page.getPageId()));
                                                                intent.putExtra("mandalaUri", workHolder.page.getUri());
                                                                activity.startActivity(intent);
                                                            }
                                                        }
                                                    }
                                                }
            );

            workHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Delete?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deleting removes two files, the saved image and the file at the
                            // work's color uri.
                            File imageFile = new File(workHolder.work.getUri());
                            File outlineFile = new File(workHolder.work.getColorUri());
                            // Both files must be deleted before any row changes. With && the
                            // second delete is skipped if the first fails, and if either fails the
                            // database and list stay as they are.
                            if (imageFile.delete() && outlineFile.delete()) {
                                DataSupport.deleteAll(Works.class, "Id = ?", String.valueOf(workHolder.work.getId()));
                                ContentValues values = new ContentValues();
                                // Pages whose lastWorksId points at this work are reset to 0.
                                values.put("lastWorksId", 0);
                                DataSupport.updateAll(Pages.class, values, "lastWorksId = ?", String.valueOf(workHolder.work.getId()));
                                // The list is reloaded before notifying, so the item count already
                                // reflects the removal. The header is bound again for its tip.
                                reloadWorks();
                                // getAdapterPosition gives the holder's current position, which
                                // can differ from the position this listener was bound with.
                                notifyItemRemoved(workHolder.getAdapterPosition());
                                notifyItemChanged(0);
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }

                    );
                    builder.create().show();
                }
            });

            // Share opens EditActivityV2 in share-only mode for this work.
            workHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    Intent intent = new Intent(activity, EditActivityV2.class);
                    intent.putExtra("onlyShare", true);
                    intent.putExtra("worksId", workHolder.work.getId());
                    // "pagesId" carries the work's pageId, while "pdfId" carries the page's local
                    // id, for a mandala work only.
                    intent.putExtra("pagesId", String.valueOf(workHolder.work.getPageId()));
                    if (workHolder.work.isMandala() == 1) {
                        intent.putExtra("pdfId", workHolder.page.getId());
                    }
                    activity.startActivity(intent);
                }
            });
            workHolder.continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog.show();
                    // Same gate as the color button, but with no download: the page's stored uri
                    // is passed as it is, which may be null.
                    if (workHolder.page.getFree() == 0 && prefs.getInt("subscription", 0) < 1) {
                        activity.startIabActivity();
                        progressDialog.dismiss();
                    } else {
                        ColoryApplication.getFacebookLogger().logEvent("");
                        Intent intent = new Intent(activity, GPUColorActivity.class);
                        intent.putExtra("pageId", String.valueOf(workHolder.page.getPageId()));
                        // Unlike the color button, this passes the work id with the jixu flag set.
                        intent.putExtra("jixu", true);
                        intent.putExtra("worksId", workHolder.work.getId());
                        intent.putExtra("mandalaUri", workHolder.page.getUri());
                        activity.startActivity(intent);
                        progressDialog.dismiss();
                    }
                }
            });

        } else {
            ((MeHeaderViewHolder) holder).name.setText(ColoryApplication.getInstance().getUsername());
            // A count of 1 means there are no works, so the empty-list tip shows.
            if (getItemCount() == 1) {
                ((MeHeaderViewHolder) holder).tip.setVisibility(View.VISIBLE);
            } else {
                ((MeHeaderViewHolder) holder).tip.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 2 come from getItemViewType; any other type would return null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_me_all, parent, false);
            holder = new WorkViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_header_me, parent, false);
            holder = new MeHeaderViewHolder(view);
        }
        return holder;
    }

    /**
     * Views of the header row from item_header_me; binding sets only name and tip.
     */
    class MeHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView portrait;
        TextView name;
        TextView coins;
        RelativeLayout tip;

        public MeHeaderViewHolder(View v) {
            super(v);
            portrait = (ImageView) v.findViewById(R.id.portrait);
            name = (TextView) v.findViewById(R.id.name);
            coins = (TextView) v.findViewById(R.id.coins);
            tip = (RelativeLayout) v.findViewById(R.id.tip);
        }
    }

    /**
     * Views of one work row. work, page and mandala are filled on each bind, not in the
     * constructor.
     */
    class WorkViewHolder extends RecyclerView.ViewHolder {
        SquareImageView image;
        ImageView color;
        ImageView delete;
        ImageView share;
        ImageView continueBtn;
        Works work;
        Pages page;
        Mandala mandala;
        ProgressBar progress;

        public WorkViewHolder(View v) {
            super(v);
            image = (SquareImageView) v.findViewById(R.id.ivItem);
            color = (ImageView) v.findViewById(R.id.btnColor);
            delete = (ImageView) v.findViewById(R.id.btnDelete);
            share = (ImageView) v.findViewById(R.id.btnShare);
            continueBtn = (ImageView) v.findViewById(R.id.btnContinue);
            progress = (ProgressBar) v.findViewById(R.id.progress);
        }

    }
}
