/*
 * Fills a "me" list with one header row followed by the saved works whose isMandala flag is 1,
 * read from the LitePal database. The constructor and reloadWorks load that list, and getItemCount
 * and getItemViewType add the header at position 0, so positions 1 to n map onto the list in
 * reverse. Binding a work row resolves its Pages and Mandala records, loads the saved image file,
 * and wires four buttons. Color and continue open the coloring screen after a free-page or
 * subscription check, share opens the editor in share mode, and delete removes the work's files
 * and records. One progress dialog and the shared preferences are held by the adapter and used by
 * every row.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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

public class MeFidgetRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MainActivity activity;
    /**
     * One dialog is shared by all rows; it is shown while a color or continue click is handled and
     * dismissed on each outcome path, including the download callbacks.
     */
    ProgressDialog progressDialog;
    /**
     * Read for the "subscription" int; a value of 1 or more unlocks pages whose free flag is 0.
     */
    private SharedPreferences prefs;
    /**
     * Holds the works shown below the header; the constructor and reloadWorks replace it with a
     * fresh query, so rows show whatever list was loaded last.
     */
    List<Works> works = new ArrayList<>();

    /**
     * Holds the views of one work row plus the records resolved for it at bind time; the click
     * listeners read works and pages from here rather than from the adapter list, so they act on
     * the row as last bound.
     */
    class WorkViewHolder extends RecyclerView.ViewHolder {
        ImageView colorButton;
        ImageView continueButton;
        ImageView deleteButton;
        SquareImageView itemImage;
        Mandala mandala;
        Pages pages;
        ProgressBar progressBar;
        boolean ready = true;
        ImageView shareButton;
        Works works;

        public WorkViewHolder(View itemView) {
            super(itemView);
            this.itemImage = (SquareImageView) itemView.findViewById(R.id.ivItem);
            this.colorButton = (ImageView) itemView.findViewById(R.id.btnColor);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.btnDelete);
            this.shareButton = (ImageView) itemView.findViewById(R.id.btnShare);
            this.continueButton = (ImageView) itemView.findViewById(R.id.btnContinue);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }

    /**
     * Views of the single header row at position 0; only name and tip are set in onBindViewHolder.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView coins;
        TextView name;
        ImageView portrait;
        RelativeLayout tip;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.portrait = (ImageView) itemView.findViewById(R.id.portrait);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.coins = (TextView) itemView.findViewById(R.id.coins);
            this.tip = (RelativeLayout) itemView.findViewById(R.id.tip);
        }
    }

    /**
     * Loads the works at construction, so the list is filled before the first layout pass.
     */
    public MeFidgetRecyclerAdapter(MainActivity activity) {
        this.activity = activity;
        this.prefs = ColoryApplication.getInstance().getPreferences();
        this.works = DataSupport.where("isMandala = ?", "1").find(Works.class);
        this.progressDialog = DialogUtils.createProgressDialog(activity, "Downloading...", false);
    }

    /**
     * Swaps in a new query result but does not notify the adapter; callers must send the matching
     * notify call, as the delete handler does.
     */
    public void reloadWorks() {
        this.works = DataSupport.where("isMandala = ?", "1").find(Works.class);
    }

    /**
     * View type 0 inflates a work row and type 2 the header; getItemViewType returns only these
     * two values.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_me_all, parent, false);
            viewHolder = new WorkViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_header_me, parent, false);
            viewHolder = new HeaderViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Header rows jump to the end of this method; work rows get every listener set again, which
     * replaces listeners from an earlier position when a holder is recycled.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WorkViewHolder) {
            final WorkViewHolder workHolder = (WorkViewHolder) holder;
            // The spinner stays visible until Glide reports success or failure below.
            workHolder.progressBar.setVisibility(View.VISIBLE);
            // position 0 is the header; works are listed from the last one backwards
            Works works = this.works.get(this.works.size() - position);
            // The index works.size() - position absorbs the header offset: with three works,
            // position 1 reads index 2 and position 3 reads index 0.
            Pages pages;
            // A pageId of 0 means the work is linked through pages_id, which is looked up as a
            // primary key; otherwise the first Pages row with a matching pageId column is used.
            if (works.getPageId() == 0) {
                pages = DataSupport.find(Pages.class, works.getPages_id());
            } else {
                pages = DataSupport.where("pageId = ?", String.valueOf(works.getPageId())).findFirst(Pages.class);
            }
            // The Mandala is matched on the resolved page's database id, not on its pageId.
            Mandala mandala = DataSupport.where("pages_id = ?", String.valueOf(pages.getId())).findFirst(Mandala.class);
            workHolder.works = works;
            workHolder.pages = pages;
            workHolder.mandala = mandala;
            // Memory and disk caching are both off, so the file is decoded again on each bind and
            // a work saved over the same path shows its latest content.
            Glide.with(ColoryApplication.getInstance()).load(new File(works.getUri())).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().listener(new RequestListener<File, GlideDrawable>() {
                public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    workHolder.progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide carry on with its usual handling of the target.
                    return false;
                }

                public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                    workHolder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(workHolder.itemImage);
            // Opens a new coloring session for the page. Free pages (free != 0) and subscribers go
            // ahead; anyone else is sent to the purchase screen through startIabActivity.
            workHolder.colorButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MeFidgetRecyclerAdapter.this.progressDialog.show();
                    String uri = workHolder.pages.getUri();
                    String url = workHolder.pages.getUrl();
                    if (workHolder.pages.getFree() != 0 || MeFidgetRecyclerAdapter.this.prefs.getInt("subscription", 0) >= 1) {
                        // A null uri means the page file is not on disk yet; this branch returns
                        // early and the dialog stays up until one of the Volley callbacks
                        // dismisses it.
                        if (uri == null) {
                            Response.Listener fileListener = new Response.Listener() {
                                public void handleFile(File file) {
                                    MeFidgetRecyclerAdapter.this.progressDialog.dismiss();
                                    ContentValues values = new ContentValues();
                                    values.put("uri", file.getAbsolutePath());
                                    // Stores the local path on every Pages row with this pageId
                                    // and on the in-memory record, so a later click takes the
                                    // uri-present branch without downloading again.
                                    DataSupport.updateAll(Pages.class, values, "pageId = ?", String.valueOf(workHolder.pages.getPageId()));
                                    workHolder.pages.setUri(file.getAbsolutePath());
                                    Intent intent = new Intent(MeFidgetRecyclerAdapter.this.activity, GPUColorActivity.class);
                                    intent.putExtra("pageId", String.valueOf(workHolder.pages.getPageId()));
                                    intent.putExtra("mandalaUri", workHolder.pages.getUri());
                                    MeFidgetRecyclerAdapter.this.activity.startActivity(intent);
                                }

                                // Volley passes back an untyped response here, and the FileRequest
                                // result is cast to File.
                                public void onResponse(Object response) {
                                    handleFile((File) response);
                                }
                            };
                            Response.ErrorListener errorListener = new Response.ErrorListener() {
                                public void onErrorResponse(VolleyError error) {
                                    MeFidgetRecyclerAdapter.this.progressDialog.dismiss();
                                    SnackbarUtils.showSnackbar(MeFidgetRecyclerAdapter.this.activity.viewPager, "Connection error");
                                }
                            };
                            // The request completes asynchronously; the dialog dismissal and the
                            // activity launch happen in the listeners above.
                            VolleyManager.getInstance().addToRequestQueue(new FileRequest(url, null, fileListener, errorListener));
                            return;
                        }
                        // The page is already on disk, so the coloring screen opens right away
                        // with the stored uri.
                        MeFidgetRecyclerAdapter.this.progressDialog.dismiss();
                        Intent intent = new Intent(MeFidgetRecyclerAdapter.this.activity, GPUColorActivity.class);
                        intent.putExtra("pageId", String.valueOf(workHolder.pages.getPageId()));
                        intent.putExtra("mandalaUri", workHolder.pages.getUri());
                        MeFidgetRecyclerAdapter.this.activity.startActivity(intent);
                        return;
                    }
                    MeFidgetRecyclerAdapter.this.progressDialog.dismiss();
                    MeFidgetRecyclerAdapter.this.activity.startIabActivity();
                }
            });
            // Asks for confirmation first; nothing is removed unless OK is tapped.
            workHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    AlertDialog.Builder builder = new AlertDialog.Builder(MeFidgetRecyclerAdapter.this.activity);
                    builder.setMessage("Delete?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            File imageFile = new File(workHolder.works.getUri());
                            File colorFile = new File(workHolder.works.getColorUri());
                            // The && short-circuits, so the color file is deleted only if the
                            // image file was. The database is changed only when both deletes
                            // return true.
                            if (imageFile.delete() && colorFile.delete()) {
                                DataSupport.deleteAll(Works.class, "Id = ?", String.valueOf(workHolder.works.getId()));
                                ContentValues values = new ContentValues();
                                values.put("lastWorksId", 0);
                                // Pages that named this work as their last one are reset to 0, so
                                // they no longer refer to the deleted id.
                                DataSupport.updateAll(Pages.class, values, "lastWorksId = ?", String.valueOf(workHolder.works.getId()));
                                MeFidgetRecyclerAdapter.this.reloadWorks();
                                // reloadWorks has already shortened the list by one, which matches
                                // this single removal at the holder's current adapter position.
                                MeFidgetRecyclerAdapter.this.notifyItemRemoved(workHolder.getAdapterPosition());
                                // The header is bound again, so its tip shows once no work is left.
                                MeFidgetRecyclerAdapter.this.notifyItemChanged(0);
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
            // Opens the editor in share-only mode; pagesId carries the work's pageId as a string,
            // while pdfId carries the page's database id.
            workHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ColoryApplication.getFacebookLogger().logEvent("");
                    Intent intent = new Intent(MeFidgetRecyclerAdapter.this.activity, EditActivityV2.class);
                    intent.putExtra("onlyShare", true);
                    intent.putExtra("worksId", workHolder.works.getId());
                    intent.putExtra("pagesId", String.valueOf(workHolder.works.getPageId()));
                    intent.putExtra("pdfId", workHolder.pages.getId());
                    MeFidgetRecyclerAdapter.this.activity.startActivity(intent);
                }
            });
            // Uses the same free-or-subscribed check as the color button but resumes the saved
            // work, which jixu and worksId identify to the coloring screen. No download happens
            // here, so the dialog is shown and dismissed within this one call.
            workHolder.continueButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MeFidgetRecyclerAdapter.this.progressDialog.show();
                    if (workHolder.pages.getFree() != 0 || MeFidgetRecyclerAdapter.this.prefs.getInt("subscription", 0) >= 1) {
                        MeFidgetRecyclerAdapter.this.progressDialog.dismiss();
                        ColoryApplication.getFacebookLogger().logEvent("");
                        Intent intent = new Intent(MeFidgetRecyclerAdapter.this.activity, GPUColorActivity.class);
                        intent.putExtra("pageId", String.valueOf(workHolder.works.getPageId()));
                        intent.putExtra("jixu", true);
                        intent.putExtra("worksId", workHolder.works.getId());
                        intent.putExtra("mandalaUri", workHolder.pages.getUri());
                        MeFidgetRecyclerAdapter.this.activity.startActivity(intent);
                        return;
                    }
                    MeFidgetRecyclerAdapter.this.progressDialog.dismiss();
                    MeFidgetRecyclerAdapter.this.activity.startIabActivity();
                }
            });
            return;
        }
        ((HeaderViewHolder) holder).name.setText(ColoryApplication.getInstance().getUsername());
        // getItemCount is 1 only when the works list is empty or null, so the tip shows just for a
        // user with no works.
        if (getItemCount() == 1) {
            ((HeaderViewHolder) holder).tip.setVisibility(View.VISIBLE);
        } else {
            ((HeaderViewHolder) holder).tip.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one slot for the header; a null list still yields the header on its own.
     */
    public int getItemCount() {
        return this.works != null ? this.works.size() + 1 : 1;
    }

    /**
     * Only position 0 is the header (type 2); every other position is a work (type 0).
     */
    public int getItemViewType(int position) {
        return position == 0 ? 2 : 0;
    }
}
