/*
 * Robolectric tests drive PagesActivity from the Intent that opens a book down to the clicks on
 * its page cards. open() saves the library's Books rows and starts the activity with a bookId
 * extra. tab(), card(), shown() and badge() then reach into the ViewPager's PagesFragments and
 * their RecyclerView children, and waitShown() polls until thumbnails have replaced the progress
 * views. The tests check which page ids each volume tab lists and whether a pull-to-refresh stores
 * or lists them twice. They also cover where a tap leads, the reload after a subscription result,
 * print mode, and a download whose file cannot be written.
 */
package com.games.art.pic.color.ui;

import static com.games.art.pic.color.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.games.art.pic.color.Backend;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.iba.util.IabHelper;
import com.games.art.pic.color.iba.util.Purchase;
import com.games.art.pic.color.model.sql.Books;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.FileRequest;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.activity.IabActivity;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.activity.MandalaActivity;
import com.games.art.pic.color.ui.activity.PagesActivity;
import com.games.art.pic.color.ui.adapter.PrintJobMonitorService;
import com.games.art.pic.color.ui.fragment.PagesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PagesActivityTest {

    /** Saves the library's Books rows as HomeLibraryFragment does, then opens the book as a library card does. */
    static PagesActivity open(int bookId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Backend.signIn(app);
        // Each row holds bookId, name, volumeId and newpageIds, in the order the setters below
        // take them. Book 0's comma list "105,106" is the whole list that
        // subscriptionResultRefreshesTheNewPages expects to see.
        String[][] books = {{"0", "New pages", "1", "105,106"}, {"1", "Shapes", "2", ""}};
        for (String[] b : books) {
            Books row = new Books();
            row.setBookId(b[0]);
            row.setName(b[1]);
            row.setVolumeId(b[2]);
            row.setAuthor("");
            row.setNewpageIds(b[3]);
            row.save();
        }
        // setup() takes the activity through create, start and resume, so its pager and first
        // fragments exist once this returns. The book is chosen by the int extra "bookId".
        return Robolectric.buildActivity(PagesActivity.class,
                new Intent(app, PagesActivity.class).putExtra("bookId", bookId)).setup().get();
    }

    static PagesFragment tab(PagesActivity a, int i) {
        // Going through instantiateItem with the activity's own pager as container returns the
        // fragment the pager already holds for that position, found by its tag, rather than a new
        // unattached one.
        return (PagesFragment) a.adapter.instantiateItem(a.viewPager, i);
    }

    static View card(PagesActivity a, int tab, int position) {
        // getChildAt counts laid-out child views, not adapter positions. The two match only while
        // the list sits at its top, and the call gives null for a card that is not laid out yet.
        RecyclerView list = tab(a, tab).getView().findViewById(R.id.recyclerView);
        return list.getChildAt(position);
    }

    /** A card's thumbnail is shown once its PDF is downloaded and rendered. */
    private static boolean shown(PagesActivity a, int tab, int position) {
        View card = card(a, tab, position);
        // A missing card counts as not shown, so the polling in waitShown keeps waiting instead of
        // failing on null.
        return card != null && card.findViewById(R.id.progress).getVisibility() == View.GONE;
    }

    /**
     * Checks the first two cards of tabs 0 to tabs-1, so every tab checked must list at least two
     * pages or the condition never becomes true.
     */
    static void waitShown(final PagesActivity a, final int tabs) throws Exception {
        waitFor(() -> {
            for (int t = 0; t < tabs; t++) {
                if (!shown(a, t, 0) || !shown(a, t, 1)) return false;
            }
            return true;
        });
    }

    /**
     * Returns the visibility of the iv_prime view: VISIBLE on the locked pages in these tests
     * (such as 105) and GONE on free ones (such as 104).
     */
    private static int badge(PagesActivity a, int tab, int position) {
        return card(a, tab, position).findViewById(R.id.iv_prime).getVisibility();
    }

    @Test
    public void listsEachVolumeSavesPagesOnceAndShowsThumbnails() throws Exception {
        final PagesActivity a = open(1);
        waitShown(a, 2);
        assertEquals(2, a.adapter.getCount());
        // Only the first itemCount ids are compared, because pageIds may be longer than what the
        // list shows.
        assertEquals(Arrays.asList(101, 102, 103), tab(a, 0).adapter.pageIds.subList(0, tab(a, 0).adapter.itemCount));
        assertEquals(Arrays.asList(104, 105, 106), tab(a, 1).adapter.pageIds.subList(0, tab(a, 1).adapter.itemCount));
        assertEquals(View.GONE, badge(a, 1, 0));
        assertEquals(View.VISIBLE, badge(a, 1, 1));

        // Page 104 is the free first card of tab 1. Its stored row must agree with the hidden
        // badge, and its uri must point to a downloaded file that is not empty.
        Pages page = DataSupport.where("pageId=?", "104").findFirst(Pages.class);
        assertEquals(1, page.getFree());
        assertTrue(new File(page.getUri()).length() > 0);
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) card(a, 1, 0).findViewById(R.id.pdfView)).getDrawable()).getBitmap();
        int[] pixels = new int[thumbnail.getWidth() * thumbnail.getHeight()];
        thumbnail.getPixels(pixels, 0, thumbnail.getWidth(), 0, 0, thumbnail.getWidth(), thumbnail.getHeight());
        int dark = 0;
        // Counts pixels whose lowest byte, the blue channel of an ARGB int, is below 128. White
        // 0xFFFFFFFF gives 255 and is not dark, while black 0xFF000000 gives 0 and is, so one dark
        // pixel proves the PDF drew something on the white thumbnail.
        for (int p : pixels) dark += (p & 0xff) < 128 ? 1 : 0;
        assertTrue(dark > 0);

        for (int t = 0; t < 2; t++) {
            final SwipeRefreshLayout swipe = tab(a, t).getView().findViewById(R.id.swipeRefresh);
            // Turning the spinner on before onRefresh makes the wait below last until the fragment
            // turns it off again.
            swipe.setRefreshing(true);
            tab(a, t).onRefresh();
            waitFor(() -> !swipe.isRefreshing());
        }
        // Pages 101 to 106 make six rows, so a refresh of both tabs has added no second copy; page
        // 101 is checked by id as well.
        assertEquals(6, DataSupport.findAll(Pages.class).size());
        assertEquals(1, DataSupport.where("pageId=?", "101").count(Pages.class));
    }

    /** A pull-to-refresh on a mandala volume or on the free pages leaves the answer's ids alone in the list. */
    @Test
    public void refreshReplacesTheMandalaAndFreePagesIds() throws Exception {
        Books free = new Books();
        free.setBookId("2");
        free.setName("Free");
        free.setVolumeId("1");
        free.setBookType(2);
        free.save();
        // Book 37's cards open MandalaActivity, as
        // mandalaBookListsTheTabsVolumeWithLinkedMandalaRows shows. Book 2 is the row saved just
        // above, so each kind gets one refresh.
        for (int bookId : new int[]{37, 2}) {
            final PagesFragment tab = tab(open(bookId), 0);
            final SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swipeRefresh);
            waitFor(() -> !swipe.isRefreshing());
            // The ids are copied because tab.adapter.pageIds is the adapter's live list, which the
            // refresh may change in place.
            ArrayList<Integer> first = new ArrayList<>(tab.adapter.pageIds);
            // For these two books the list shows every id it holds, unlike the volume tabs above.
            assertEquals(tab.adapter.itemCount, tab.adapter.pageIds.size());
            swipe.setRefreshing(true);
            tab.onRefresh();
            waitFor(() -> !swipe.isRefreshing());
            // An equal list means the answer's ids replaced the old ones rather than being
            // appended. For example, [3701, 3702] must not become [3701, 3702, 3701, 3702].
            assertEquals(first, tab.adapter.pageIds);
        }
    }

    @Test
    public void lockedPageOpensSubscriptionAndFreePageOpensColouring() throws Exception {
        PagesActivity a = open(1);
        waitShown(a, 2);
        ShadowActivity shadow = shadowOf(a);
        // Card 1 of tab 1 is page 105, whose badge the first test finds visible. The tap must
        // start the subscription screen for a result.
        card(a, 1, 1).findViewById(R.id.cardView).performClick();
        ShadowActivity.IntentForResult iab = shadow.getNextStartedActivityForResult();
        assertEquals(IabActivity.class.getName(), iab.intent.getComponent().getClassName());
        assertEquals(1493, iab.requestCode);

        // The free page 104 opens the colouring screen directly, with its id passed as a String
        // extra.
        card(a, 1, 0).findViewById(R.id.cardView).performClick();
        Intent colour = shadow.getNextStartedActivity();
        assertEquals(GPUColorActivity.class.getName(), colour.getComponent().getClassName());
        assertEquals("104", colour.getStringExtra("pageId"));
    }

    /** A return from the subscription screen with 1633 reloads the list, so the new status shows. */
    @Test
    public void subscriptionResultRefreshesTheNewPages() throws Exception {
        final PagesActivity a = open(0);
        waitShown(a, 1);
        // Here the whole pageIds list is compared: book 0 lists only its two new pages.
        assertEquals(Arrays.asList(105, 106), tab(a, 0).adapter.pageIds);
        assertEquals(View.VISIBLE, badge(a, 0, 0));
        card(a, 0, 0).findViewById(R.id.cardView).performClick();
        // The intent is kept so that receiveResult below can match it to the request code the
        // activity used.
        Intent iab = shadowOf(a).getNextStartedActivity();
        // The user subscribes through billing, with a purchase this test records.
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            final IabActivity screen = Robolectric.buildActivity(IabActivity.class, iab).setup().get();
            // Recording the monthly plan makes the billing stub's launchPurchaseFlow report it as
            // paid, so the month button succeeds.
            IabHelper.recordPurchase(new Purchase("subs", "{\"productId\":\"SKUDETAIL.monthly\"}", "sig"));
            SettingsActivityTest.tap(screen, R.id.purchase_month);
            waitFor(() -> shadowOf(screen).getResultCode() == 1633);
        } finally {
            IabHelper.clearPurchases();
            ColoryApplication.label = "";
            IabActivityTest.setServerSubscription(0);
        }
        // Hands the screen's result to PagesActivity as the answer to the request that started it.
        shadowOf(a).receiveResult(iab, 1633, null);
        // Both new pages lose their lock badge only once the list has been reloaded with the new
        // subscription status.
        waitFor(() -> badge(a, 0, 0) == View.GONE && badge(a, 0, 1) == View.GONE);
    }

    @Test
    public void printModeSwitchesEveryTabAndATapPrints() throws Exception {
        final PagesActivity a = open(37);
        // Moves straight to the third tab without animation, and only its first card is waited
        // for.
        a.viewPager.setCurrentItem(2, false);
        waitFor(() -> shown(a, 2, 0));
        a.fab.performClick();
        // Runs the work the click posted to the main looper before the mode is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.inPrintMode);
        assertEquals("Print", a.getSupportActionBar().getTitle());
        assertEquals(R.mipmap.btn_cancel, shadowOf(a.fab.getDrawable()).getCreatedFromResId());
        // Every tab's adapter switches to mode 1, not only the tab on screen.
        for (int t = 0; t < 3; t++) assertEquals(1, tab(a, t).adapter.mode);

        // Clears the log so that entry 0 for PrintManager comes from this tap.
        ShadowLog.clear();
        card(a, 2, 0).findViewById(R.id.cardView).performClick();
        // No print service here: PrintHelper's job reaches PrintManager, which says so.
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
        assertEquals(PrintJobMonitorService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // One print leaves print mode: the title returns to the book's name, the button returns to
        // the print icon and all tabs go back to mode 0.
        assertFalse(a.inPrintMode);
        assertEquals("Fidget Mandala", a.getSupportActionBar().getTitle());
        assertEquals(R.mipmap.btn_print, shadowOf(a.fab.getDrawable()).getCreatedFromResId());
        for (int t = 0; t < 3; t++) assertEquals(0, tab(a, t).adapter.mode);
    }

    @Test
    public void mandalaBookListsTheTabsVolumeWithLinkedMandalaRows() throws Exception {
        final PagesActivity a = open(37);
        waitShown(a, 3);
        for (int t = 0; t < 3; t++) {
            PagesFragment tab = tab(a, t);
            // Tab t lists 3701+2t and 3702+2t: tab 0 lists 3701 and 3702, tab 1 lists 3703 and
            // 3704, tab 2 lists 3705 and 3706.
            assertEquals(Arrays.asList(3701 + 2 * t, 3702 + 2 * t), tab.adapter.pageIds.subList(0, tab.adapter.itemCount));
            for (int id : tab.adapter.pageIds.subList(0, tab.adapter.itemCount)) {
                Pages page = DataSupport.where("pageId=?", String.valueOf(id)).findFirst(Pages.class);
                // Volume ids start at 1, so tab t holds pages of volume t+1.
                assertEquals(t + 1, page.getVolumeId());
                // A Mandala row points to its page through pages_id, the Pages row's database id,
                // and repeats the page's pageId in page_id.
                Mandala mandala = DataSupport.where("pages_id=?", String.valueOf(page.getId())).findFirst(Mandala.class);
                assertEquals(id, mandala.getPage_id());
            }
        }
        // One Mandala row per listed page, six in all, so none is stored twice.
        assertEquals(6, DataSupport.findAll(Mandala.class).size());

        card(a, 0, 0).findViewById(R.id.cardView).performClick();
        // Unlike the free-page tap, this start is not expected during the click itself, so it is
        // waited for.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent mandala = shadowOf(a).getNextStartedActivity();
        assertEquals(MandalaActivity.class.getName(), mandala.getComponent().getClassName());
        // The page id travels twice, as a String "pageId" and as an int "srcId", next to the URL
        // of its src_ PDF.
        assertEquals("3701", mandala.getStringExtra("pageId"));
        assertEquals(3701, mandala.getIntExtra("srcId", 0));
        assertTrue(mandala.getStringExtra("srcUrl").endsWith("/src_3701.pdf"));
    }

    @Test
    public void aDownloadThatCannotBeStoredFails() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication());
        // A folder stands where the PDF would be written.
        new File(Environment.getExternalStorageDirectory(), "Android/data/com.games.art.pic.color/pdfs/circles.pdf").mkdirs();
        // A one-element array lets both lambdas store whichever answer arrives first, since
        // captured locals must be effectively final.
        final Object[] answer = new Object[1];
        VolleyManager.getInstance().addToRequestQueue(new FileRequest("https://api.paintbook.example/files/circles.pdf", null,
                file -> answer[0] = file, error -> answer[0] = error));
        waitFor(() -> answer[0] != null);
        // The failure reaches the error listener as a VolleyError, not as a file.
        assertTrue(answer[0] instanceof VolleyError);
    }
}
