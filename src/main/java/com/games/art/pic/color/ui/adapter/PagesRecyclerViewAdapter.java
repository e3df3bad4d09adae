/*
 * Shows the pages of one coloring book as a grid of thumbnails and sends taps to coloring,
 * sharing, purchase or printing. Each bind looks up the page row for the id at that position in
 * pageIds. It then shows a thumbnail from the saved work's image file through Glide, from the
 * shared BitmapCache, or from a PageLoadTask that renders the local file, downloading it first
 * when the page has no local uri. A shown thumbnail sets the holder's unlocked flag, and taps do
 * nothing until it is set. The public mode field picks open or print behavior; a print tap puts
 * every pager fragment back in mode 0.
 */
package com.games.art.pic.color.ui.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.print.PrintHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Books;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.model.sql.Works;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.FileRequest;
import com.games.art.pic.color.ui.activity.EditActivityV2;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.activity.MandalaActivity;
import com.games.art.pic.color.ui.activity.PagesActivity;
import com.games.art.pic.color.ui.fragment.PagesFragment;
import com.games.art.pic.color.util.AppUtils;
import com.games.art.pic.color.util.BitmapCache;
import com.games.art.pic.color.util.DialogUtils;
import com.games.art.pic.color.widget.SquareCardView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class PagesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private PagesActivity activity;
  private SharedPreferences prefs;
  private RecyclerView recyclerView;
  /**
   * Thumbnail tasks in flight: each is added just before execute and removed in postResult, so
   * cancelLoadTasks can reach the ones still pending.
   */
  private Set<PageLoadTask> runningTasks;
  BitmapCache bitmapCache;
  /**
   * Returned as is by getItemCount; pageIds must hold at least this many entries, because
   * onBindViewHolder indexes it by position.
   */
  public int itemCount;
  /**
   * Public so the activity can switch it, and so a print tap in one fragment can reset the
   * adapters of the other fragments.
   */
  public int mode = 0;
  /**
   * Page id for each position; an id of 0 leaves that cell as inflated, with no thumbnail and no
   * click handler.
   */
  public ArrayList<Integer> pageIds;
  public ProgressDialog loadingDialog;
  String bookId, title;
  private List<Books> books = new ArrayList<>();
  private boolean fidgetMode = false;

  /**
   * Local file path of the page bound most recently; each bind and each finished download
   * overwrites it, and it is the key used for the bitmap cache.
   */
  String localUri;

  public PagesRecyclerViewAdapter(PagesActivity activity, RecyclerView recyclerView,
      String bookId) {
    this.activity = activity;
    this.recyclerView = recyclerView;
    this.bookId = bookId;
    // Book rows matching bookId; outside fidget mode the title comes from the first row, so an id
    // with no rows throws IndexOutOfBoundsException at get(0).
    books = DataSupport.where("bookId=?", bookId).find(Books.class);
    // Book "37" holds the fidget mandalas
    if (bookId.equals("37")) {
      fidgetMode = true;
      title = "Fidget Mandala";
    } else {
      title = books.get(0).getName();
    }
    runningTasks = new HashSet<>();
    pageIds = new ArrayList<>();
    prefs = ColoryApplication.getInstance().getPreferences();
    bitmapCache = BitmapCache.getInstance();
    loadingDialog = DialogUtils.createProgressDialog(activity, "Loading...", false);
  }

  /**
   * Every cell uses the same item layout, so there is a single view type.
   */
  @Override public int getItemViewType(int position) {
    return 0;
  }

  /**
   * Undoes animateHolderPressed: the card returns to full size, and the print icon fades out back
   * at its starting offset.
   */
  private void resetHolderAnimation(final PagesViewHolder holder) {
    holder.cardView.animate().scaleX(1.0f).scaleY(1.0f);
    holder.printButton.animate().alpha(0).translationX(0).translationY(0);
  }

  /**
   * Renders the page's local file at ColoryApplication.referenceHeight and starts
   * PrintJobMonitorService to watch the job. It then hands the bitmap to PrintHelper, scaled to
   * fit the paper. The page is found by pageId, and get(0) throws if there is no row.
   */
  private void printPage(String pageId) {
    ColoryApplication.getFacebookLogger()
        .logEvent("");
    List<Pages> pages;
    pages = DataSupport.where("pageId=?", pageId)
        .find(Pages.class);
    Bitmap bitmap =
        AppUtils.renderPdfThumbnail(ColoryApplication.getInstance(), pages.get(0)
            .getUri(), ColoryApplication.referenceHeight);
    activity.startService(new Intent(activity, PrintJobMonitorService.class));
    PrintHelper print = new PrintHelper(activity);
    print.setScaleMode(PrintHelper.SCALE_MODE_FIT);
    print.printBitmap("Colory", bitmap, new PrintHelper.OnPrintFinishCallback() {
      @Override public void onFinish() {

      }
    });
  }

  /**
   * Print-mode look: the card shrinks to 88% and the print icon fades in, sliding up and left by
   * 79 dp converted to pixels.
   */
  private void animateHolderPressed(final PagesViewHolder holder) {

    int translationValue = AppUtils.dpToPx(activity, 79f);

    holder.cardView.animate().scaleX(0.88f).scaleY(0.88f);
    holder.printButton.animate().alpha(1.0f).translationX(-translationValue)
        .translationY(-translationValue);
  }

  /**
   * Asks each task still in runningTasks to cancel; tasks leave the set only in their postResult.
   */
  public void cancelLoadTasks() {
    if (runningTasks != null) {
      for (PageLoadTask task : runningTasks) {
        task.cancel(false);
      }
    }
  }

  @Override
  public int getItemCount() {
    return itemCount;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // The holder is kept out of recycling, so the Glide listener and click handlers that capture
    // it keep writing into this page's cell.
    holder.setIsRecyclable(false);
    ((PagesViewHolder) holder).unlocked = false;
    if (pageIds.get(position) == 0) {
    } else {
      ((PagesViewHolder) holder).pageId = String.valueOf(pageIds.get(position));
      ((PagesViewHolder) holder).pages =
          DataSupport.where("pageId = ?", ((PagesViewHolder) holder).pageId)
              .find(Pages.class);

      // The remote url is used only when the page has no local file yet.
      String url = ((PagesViewHolder) holder).pages.get(0)
          .getUrl();
      localUri = ((PagesViewHolder) holder).pages.get(0)
          .getUri();
      ((PagesViewHolder) holder).worksId = ((PagesViewHolder) holder).pages.get(0)
          .getLastWorksId();

      // The prime badge is hidden for subscribers (subscription pref of 1 or more) and for free
      // pages (getFree() == 1). For example, subscription 0 on a page with free 0 shows the badge.
      if (prefs.getInt("subscription", 0) >= 1) {
        ((PagesViewHolder) holder).primeBadge.setVisibility(View.GONE);
      } else if (((PagesViewHolder) holder).pages.get(0)
          .getFree() == 1) {
        ((PagesViewHolder) holder).primeBadge.setVisibility(View.GONE);
      } else {
        ((PagesViewHolder) holder).primeBadge.setVisibility(View.VISIBLE);
      }

      Log.e("PagesRecyclerViewAdapte", "onBindViewHolder: " + localUri);
      // With no local file, the page is downloaded first and the downloaded file is then rendered
      // by a PageLoadTask. On failure only the stack trace is printed, so the cell keeps its
      // progress bar.
      if (localUri == null) {

        FileRequest request = new FileRequest(url, null, new Response.Listener<File>() {
          @Override public void onResponse(File response) {
            localUri = response.getAbsolutePath();
            PageLoadTask pageTask = new PageLoadTask();
            runningTasks.add(pageTask);
            // The position goes in as a string so that postResult can later find the holder at
            // that layout position.
            pageTask.execute(response.getAbsolutePath(), ((PagesViewHolder) holder).pageId,
                String.valueOf(position));
          }
        }, new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
          }
        });

        VolleyManager.getInstance()
            .addToRequestQueue(request);
      } else {
        // A page with a saved work (worksId not 0) outside fidget mode shows the colored work
        // image instead of the blank page.
        if (((PagesViewHolder) holder).worksId != 0 && !fidgetMode) {
          ((PagesViewHolder) holder).work =
              DataSupport.find(Works.class, ((PagesViewHolder) holder).worksId);
          File file = new File(((PagesViewHolder) holder).work.getUri());

          if (file.exists()) {

            // The file's last-modified time is the Glide signature, so a work saved again under
            // the same path is loaded fresh. unlocked is set only once the image is ready, and
            // returning false lets Glide put the image in the view itself.
            Glide.with(ColoryApplication.getInstance()).load(file).signature(new StringSignature(String.valueOf(file.lastModified()))).listener(new RequestListener<File, GlideDrawable>() {
              @Override
              public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
              }

              @Override
              public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                ((PagesViewHolder) holder).unlocked = true;
                return false;
              }

            }).into(((PagesViewHolder) holder).thumbnail);
            ((PagesViewHolder) holder).progressBar.setVisibility(View.GONE);
          } else {
            // When the work's image file is gone, the blank page is rendered instead, as for a
            // page with no work.
            PageLoadTask pageTask = new PageLoadTask();
            runningTasks.add(pageTask);
            pageTask.execute(localUri, ((PagesViewHolder) holder).pageId, String.valueOf(position));
          }
        } else {
          // The cache is keyed by local file path: a hit shows at once and unlocks the cell, while
          // a miss starts a task whose postResult fills the cache.
          if (bitmapCache.getBitmap(localUri) != null) {
            ((PagesViewHolder) holder).progressBar.setVisibility(View.GONE);
            ((PagesViewHolder) holder).thumbnail.setImageBitmap(bitmapCache.getBitmap(localUri));
            ((PagesViewHolder) holder).unlocked = true;
          } else if (bitmapCache.getBitmap(localUri) == null) {
            PageLoadTask pageTask = new PageLoadTask();
            runningTasks.add(pageTask);
            pageTask.execute(localUri, ((PagesViewHolder) holder).pageId, String.valueOf(position));
          }
        }
      }

      // mode 0: open pages, mode 1: pick a page to print
      switch (mode) {
        case 0:
          // With no saved work a tap goes straight to coloring; the animation is reset in case the
          // cell was last shown in print mode.
          if (((PagesViewHolder) holder).work == null) {
            resetHolderAnimation(((PagesViewHolder) holder));
            ((PagesViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                if (((PagesViewHolder) holder).unlocked) {
                  // A locked page (free == 0) for a non-subscriber opens the in-app purchase
                  // through activity.openIab instead of the page.
                  if (((PagesViewHolder) holder).pages.get(0)
                      .getFree() == 0
                      && Long.valueOf(prefs.getInt("subscription", 0)) < 1) {
                      activity.openIab();
                  } else {
                    if (fidgetMode) {
                      // A fidget page is tied to a Mandala row through the page's database id, not
                      // its pageId.
                      final Mandala mandala = DataSupport.where("pages_id=?",
                          String.valueOf(((PagesViewHolder) holder).pages.get(0).getId()))
                          .findFirst(Mandala.class);

                      // The mandala's file is looked for under the app's external pdfs folder by
                      // the file name from its page url. If it is missing, it is downloaded behind
                      // the loading dialog, and MandalaActivity opens only when the download
                      // succeeds.
                      String path = Environment.getExternalStorageDirectory() + "/Android/data/com.games.art.pic.color/pdfs/" + org.apache.commons.io.FilenameUtils.getName(mandala.getPage_url());
                      File pdf = new File(path);
                      if (!pdf.exists()) {
                        loadingDialog.show();
                        FileRequest request = new FileRequest(mandala.getPage_url(), null, new Response.Listener<File>() {
                          @Override
                          public void onResponse(File response) {
                            loadingDialog.dismiss();
                            Intent intent =
                              new Intent(activity, MandalaActivity.class);

                            intent.putExtra("pageId", ((PagesViewHolder) holder).pageId);
                            intent.putExtra("srcUrl", mandala.getPage_url());
                            intent.putExtra("srcId", mandala.getPage_id());
                            activity.startActivity(intent);

                          }
                        }, new Response.ErrorListener() {
                          @Override
                          public void onErrorResponse(VolleyError error) {
                            loadingDialog.dismiss();
                            error.printStackTrace();

                          }
                        });

                        VolleyManager.getInstance().addToRequestQueue(request);
                      } else {
                        Intent intent =
                          new Intent(activity, MandalaActivity.class);

                        intent.putExtra("pageId", ((PagesViewHolder) holder).pageId);
                        intent.putExtra("srcUrl", mandala.getPage_url());
                        intent.putExtra("srcId", mandala.getPage_id());
                        activity.startActivity(intent);
                      }

                    } else {
                      // Regular pages open GPUColorActivity with only the pageId.
                      Intent intent =
                          new Intent(activity, GPUColorActivity.class);

                      intent.putExtra("pageId", ((PagesViewHolder) holder).pageId);
                      Log.e("PagesRecyclerViewAdapte", "onClick: " + localUri);
                      activity.startActivity(intent);
                    }

                  }
                }
              }
            });
          } else {
            // With a saved work, a tap opens a bottom sheet of actions; in fidget mode no listener
            // is attached in this branch.
            if (!fidgetMode) {
              ((PagesViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                  if (((PagesViewHolder) holder).unlocked) {
                    if (((PagesViewHolder) holder).pages.get(0)
                        .getFree() == 0
                        && Long.valueOf(prefs.getInt("subscription", 0)) < 1) {
                      activity.openIab();
                    } else {

                      // The sheet offers start new and share, plus exactly one of continue or
                      // duplicate.
                      final BottomSheetDialog dialog = new BottomSheetDialog(activity);
                      dialog.setContentView(R.layout.fragment_menu_bottomsheet);

                      dialog.findViewById(R.id.start_new)
                              .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                  // Start new logs the pageId with the analytics event and shows
                                  // the loading dialog before opening a fresh coloring screen.
                                  Bundle params = new Bundle();
                                  params.putString("pageId", ((PagesViewHolder) holder).pageId);
                                  ColoryApplication.getFacebookLogger()
                                          .logEvent("", params);

                                  final Intent intent = new Intent(activity, GPUColorActivity.class);

                                  intent.putExtra("pageId", ((PagesViewHolder) holder).pageId);
                                    loadingDialog.show();

                                  activity.startActivity(intent);
                                  dialog.dismiss();
                                }
                              });

                      dialog.findViewById(R.id.share)
                              .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                  // Share opens EditActivityV2 with the onlyShare flag and the
                                  // work and page ids.
                                  final Intent i = new Intent(activity, EditActivityV2.class);
                                  i.putExtra("onlyShare", true);
                                  i.putExtra("worksId", ((PagesViewHolder) holder).worksId);
                                  i.putExtra("pagesId", ((PagesViewHolder) holder).pageId);
                                  activity.startActivity(i);
                                  dialog.dismiss();
                                }
                              });

                      // A work with a non-zero photo id shows duplicate and hides continue;
                      // otherwise the reverse.
                      if (((PagesViewHolder) holder).work.getPhotoId() != 0) {
                        dialog.findViewById(R.id.tv_continue).setVisibility(View.GONE);
                        dialog.findViewById(R.id.tv_duplicate).setVisibility(View.VISIBLE);
                      } else {
                        dialog.findViewById(R.id.tv_continue).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.tv_duplicate).setVisibility(View.GONE);
                      }

                      dialog.findViewById(R.id.tv_continue)
                              .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                  final Intent i = new Intent(activity, GPUColorActivity.class);
                                  i.putExtra("pageId", ((PagesViewHolder) holder).pageId);
                                  // Continue passes the jixu flag with worksId and starts the
                                  // screen for a result under request code 101, the same code that
                                  // duplicate uses.
                                  i.putExtra("jixu", true);
                                  i.putExtra("worksId", ((PagesViewHolder) holder).worksId);
                                  activity.startActivityForResult(i, 101);
                                  dialog.dismiss();
                                }
                              });

                      dialog.findViewById(R.id.tv_duplicate)
                              .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                  final Intent i = new Intent(activity, GPUColorActivity.class);
                                  i.putExtra("pageId", ((PagesViewHolder) holder).pageId);
                                  // Duplicate passes the copy flag with the same worksId.
                                  i.putExtra("copy", true);
                                  i.putExtra("worksId", ((PagesViewHolder) holder).worksId);
                                  activity.startActivityForResult(i, 101);
                                  dialog.dismiss();
                                }
                              });

                      dialog.show();
                    }
                  }
                }
              });
            }
          }
          break;
        case 1:
          // In print mode every bound cell shows the pressed look, and a tap prints instead of
          // opening.
          animateHolderPressed(((PagesViewHolder) holder));
          ((PagesViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              if (((PagesViewHolder) holder).unlocked) {
                if (((PagesViewHolder) holder).pages.get(0)
                    .getFree() == 0
                    && Long.valueOf(prefs.getInt("subscription", 0)) < 1) {
                    activity.openIab();
                } else {
                  // Only an unlocked or subscribed page is printed, but print mode ends after the
                  // tap either way.
                  printPage(((PagesViewHolder) holder).pageId);
                }
                // Leaving print mode resets this adapter and each page fragment's adapter,
                // restores the FAB icon and the action bar title, clears activity.inPrintMode,
                // then rebinds so the cells get their mode 0 handlers.
                mode = 0;
                FloatingActionButton fab =
                    (FloatingActionButton) activity.findViewById(R.id.fab);
                fab.setImageResource(R.mipmap.btn_print);

                // The loop runs over the pager's child view count, and instantiateItem supplies
                // the fragment for each index.
                for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
                  PagesFragment fragment =
                      (PagesFragment) activity.adapter.instantiateItem(activity.viewPager, i);
                  fragment.adapter.mode = 0;
                  fab.setImageResource(R.mipmap.btn_print);
                  activity.getSupportActionBar().setTitle(title);
                  fragment.adapter.notifyDataSetChanged();
                }

                activity.inPrintMode = false;
                notifyDataSetChanged();
              }
            }
          });
          break;
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(activity).inflate(R.layout.item_pages, parent, false);

    return new PagesViewHolder(itemView);
  }

  /**
   * Only defers to super; the holders are marked not recyclable in onBindViewHolder.
   */
  @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
  }

  /**
   * View references plus per-cell state filled in during onBindViewHolder: the page row, its id,
   * and the saved work when there is one.
   */
  public class PagesViewHolder extends RecyclerView.ViewHolder {

    public SquareCardView cardView;
    public ProgressBar progressBar;
    public ImageView thumbnail;
    public ImageView primeBadge;
    public ImageView printButton;
    public int worksId;
    public String pageId;
    public Works work;
    public List<Pages> pages;
    /**
     * Set once a thumbnail is shown; taps are ignored until then.
     */
    boolean unlocked = false;

    PagesViewHolder(View itemView) {
      super(itemView);
      progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
      cardView = (SquareCardView) itemView.findViewById(R.id.cardView);
      primeBadge = (ImageView) itemView.findViewById(R.id.iv_prime);
      thumbnail = (ImageView) itemView.findViewById(R.id.pdfView);
      printButton = (ImageView) itemView.findViewById(R.id.iv_print);
    }
  }

  /**
   * The parent class renders the thumbnail. This subclass reads the position from params[2], after
   * the path and pageId, and delivers the bitmap to whichever holder is at that position.
   */
  private class PageLoadTask extends AppUtils.ThumbnailLoadTask {
    int position;

    @Override
    protected Bitmap loadThumbnail(String... params) {
      // The position is read here because this is where the params arrive; postResult needs it
      // later.
      position = Integer.parseInt(params[2]);
      return super.loadThumbnail(params);
    }

    @Override
    protected void postResult(Bitmap bitmap) {
      // The holder is looked up by position when the task finishes. If the cell is off screen or
      // the bitmap is null, nothing is shown or cached, but the task still leaves runningTasks.
      PagesViewHolder holder =
          (PagesViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
      if (holder != null && bitmap != null) {
        // Stores the bitmap in the shared cache under the parent task's uri, so a later bind of
        // the same file can skip a new task.
        bitmapCache.putBitmap(uri, bitmap);
        holder.progressBar.setVisibility(View.GONE);
        holder.thumbnail.setImageBitmap(bitmap);
        holder.unlocked = true;
      }
      runningTasks.remove(this);
    }
  }
}
