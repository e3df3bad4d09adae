/*
 * Lists coloring books from the local Books table as cards in a RecyclerView. getItemCount reloads
 * the whole table on each call, and bindViewHolder reads that list, so binding sees the rows from
 * the latest count. Binding loads the cover with Glide, fills in title, author and page count, and
 * shows a "new" tag when a listed new page is not stored locally. For type 2 books it also runs a
 * countdown. A card becomes clickable only after its cover loads; the click logs an event and
 * starts PagesActivity for the book through the hosting MainActivity.
 */
package com.games.art.pic.color.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Books;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.activity.PagesActivity;

import java.util.List;

import org.litepal.crud.DataSupport;

public class LibraryRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Replaced on every getItemCount call and null until that first runs.
     */
    private List<Books> books;

    /**
     * Seconds left on the current countdown, rewritten on each tick.
     */
    int remainTime;

    /**
     * One timer shared by all rows: binding any type 2 book cancels the timer started before, so
     * only the most recently bound countdown keeps ticking.
     */
    CountDownTimer countDownTimer;

    public LibraryRecyclerViewAdapter(Context context) {
        this.context = context;
     }

    public LibraryViewHolder createLibraryViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_library, parent, false);
        return new LibraryViewHolder(v);
    }


    public void bindViewHolder(final LibraryViewHolder holder, final int position) {
        // Keeps this holder tied to this position, because the Glide listener and the countdown
        // write into it later; a recycled holder would receive those updates for another book.
        holder.setIsRecyclable(false);
        Glide.with(context)
            .load(books.get(position).getUrl())
         .placeholder(R.mipmap.thumb_loading)
            .dontAnimate()
            .listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // The click listener is only attached once the cover has loaded
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PagesActivity.class);
                            // The book id is stored as a string and parsed here; a non-numeric id
                            // throws NumberFormatException on click.
                            int bookId = Integer.parseInt(books.get(position).getBookId());
                            intent.putExtra("bookId", bookId);
                            // The first card logs a plain event; every other card attaches a
                            // bundle whose bookId value is the list position, not the parsed book
                            // id.
                            if (position == 0) {
                                ColoryApplication.getFacebookLogger().logEvent("");
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("bookId", String.valueOf(position));
                                ColoryApplication.getFacebookLogger().logEvent("", bundle);
                            }
                            ((MainActivity) context).startActivityForResult(intent, 101);
                        }
                    });
                    // Returning false lets Glide put the drawable into the image view itself.
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }
            })
            .into(holder.image);
        holder.title.setText(books.get(position).getName());
        String pdfAuthor = books.get(position).getAuthor();
        // The From line is filled only for a non-empty author.
        if (pdfAuthor.length() > 0) {
            holder.from.setText("From " + pdfAuthor);
        }
        holder.pages.setText(books.get(position).getPages() + " pages");
        // newpageIds is comma-separated, e.g. "12,15": if page 12 is stored but 15 is not, the
        // first pass hides the tag, and the second shows it and stops.
        if (books.get(position).getNewpageIds().length() > 0) {
            String[] newPageIds = books.get(position).getNewpageIds().split(",");
            // Show the "new" tag if any of the new pages is not stored locally yet
            loop:
            for (int i = 0; i < newPageIds.length; i++) {
                List<Pages> pages = DataSupport.where("pageId = ?", newPageIds[i]).find(Pages.class);
                if (pages.size() == 0) {
                    holder.newTag.setVisibility(View.VISIBLE);
                    break loop;
                } else {
                    holder.newTag.setVisibility(View.GONE);
                }
            }
        }else{
            holder.newTag.setVisibility(View.GONE);
        }

        // Type 2 books override the page count with a single page, show the author without the
        // From prefix, and reveal the timer view.
        if (books.get(position).getBookType() == 2) {
            holder.pages.setText("1 pages");
            holder.time.setVisibility(View.VISIBLE);
            holder.from.setText(books.get(position).getAuthor());

            remainTime = books.get(position).getRemaintime();
            
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Counts down remainTime seconds in one-second ticks; onFinish does nothing, so the
            // label keeps its last value.
            countDownTimer = new CountDownTimer(remainTime * 1000, 1000) {


                @Override
                public void onTick(long millisUntilFinished) {
                    remainTime = (int) (millisUntilFinished / 1000);
                    // Splits the remaining milliseconds into hours, minutes and seconds, e.g.
                    // 3725000 ms gives 1 h, 2 min, 5 s, shown as 01:02:05; only single digits are
                    // padded, so 100 hours or more shows three hour digits.
                    long hour = millisUntilFinished / (1000 * 60 * 60);
                    long minute = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                    long second = (millisUntilFinished % (1000 * 60 * 60) % (1000 * 60)) / 1000;
                    String devHour = String.valueOf(hour);
                    if (devHour.length() == 1) {
                        devHour = "0" + devHour;
                    }
                    String devMinute = String.valueOf(minute);
                    if (devMinute.length() == 1) {
                        devMinute = "0" + devMinute;
                    }
                    String devSecond = String.valueOf(second);
                    if (devSecond.length() == 1) {
                        devSecond = "0" + devSecond;
                    }
                    holder.time.setText(devHour + ":" + devMinute + ":" + devSecond);

                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }

    }

    @Override
    public int getItemCount() {
        // Reloads every book on each call; a null result counts as zero items.
        books = DataSupport.findAll(Books.class);
        return books != null ? books.size() : 0;
    }




    /**
     * Holds the views of one item_library card, looked up once when the holder is built.
     */
    class LibraryViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView image;
        TextView title;
        TextView from;
        TextView pages;
        LinearLayout newTag;
        TextView time;

        public LibraryViewHolder(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.cardView);
            image = (ImageView) v.findViewById(R.id.ivItem);
            title = (TextView) v.findViewById(R.id.tvTittle);
            from = (TextView) v.findViewById(R.id.tvFrom);
            pages = (TextView) v.findViewById(R.id.tvPages);
            newTag = (LinearLayout) v.findViewById(R.id.tvNew);
            time = (TextView) v.findViewById(R.id.time);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts to LibraryViewHolder, the only holder type onCreateViewHolder produces.
        bindViewHolder((LibraryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLibraryViewHolder(parent, viewType);
    }


}
