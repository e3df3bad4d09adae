/*
 * Checks that the home library page merges the server's books into the local Books table by book
 * id, and that tapping a card opens the pages screen. The test stores a stale book 1, then starts
 * MainActivity. It lays the library list out until four rows show, compares the table and the
 * rendered rows with the server's data, and finally taps the first card.
 */
package com.games.art.pic.color.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.games.art.pic.color.Backend;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Books;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.activity.PagesActivity;
import com.games.art.pic.color.ui.fragment.HomeLibraryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void listsServerBooksMergedByIdAndCardOpensPages() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication());
        // A stored book with the same id as a server book but blank fields. After the sync it must
        // be updated in place, not duplicated: the table ends at four entries and row 0 is still
        // book 1.
        Books stale = new Books();
        stale.setBookId("1");
        stale.setAuthor("");
        stale.setNewpageIds("");
        stale.save();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = ((HomeLibraryFragment) main.sectionsPagerAdapter.instantiateItem(main.viewPager, 0)).recyclerView;
        // Row 0 is the stored book 1; its card answers taps once its cover has loaded.
        Backend.waitFor(() -> {
            // Under Robolectric a RecyclerView creates no child views until it is measured and
            // laid out, so every check does both, at a fixed 1080 by 1920 pixel size.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() == 4 && list.getChildAt(0).findViewById(R.id.cardView).hasOnClickListeners();
        });

        List<Books> books = DataSupport.findAll(Books.class);
        assertEquals(4, books.size());
        assertEquals("1", books.get(0).getBookId());
        assertEquals("Stub Studio", books.get(0).getAuthor());
        assertEquals(6, books.get(0).getPages());
        int row = 0;
        // Finds book 2 by id rather than by position. The same index is then used for the list
        // row, which relies on the list showing books in table order.
        while (!books.get(row).getBookId().equals("2")) {
            row++;
        }
        assertEquals(2, books.get(row).getBookType());
        assertEquals(1, books.get(row).getPages());
        assertEquals("One page is free each day", books.get(row).getAuthor());
        // Book 2 gives one free page a day, so its remaining time must lie within one day, 86400
        // seconds.
        assertTrue(books.get(row).getRemaintime() > 0 && books.get(row).getRemaintime() <= 86400);
        TextView time = (TextView) list.getChildAt(row).findViewById(R.id.time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        // The card starts PagesActivity for a result, with request code 101 and the book id as an
        // int extra, so the stored string id "1" arrives as 1.
        ShadowActivity.IntentForResult pages = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PagesActivity.class.getName(), pages.intent.getComponent().getClassName());
        assertEquals(101, pages.requestCode);
        assertEquals(1, pages.intent.getIntExtra("bookId", 0));
    }
}
