/*
 * Drives the colouring screen under Robolectric against a test server. Each test signs in and
 * saves a local page whose PDF is copied from the stub server's data. It then starts the activity
 * on that page, picks palette cells and taps the picture. Finally it reads the activity's private
 * fields by reflection and checks bitmaps, database rows and started intents. The helpers share
 * the controller field, which start() overwrites so tests can pause, stop and restart the latest
 * activity. tap() and pixel() both map page coordinates of a 400-unit square onto the real view or
 * bitmap size.
 */
package com.games.art.pic.color.ui;

import static com.games.art.pic.color.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.games.art.pic.color.Backend;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.model.sql.Works;
import com.games.art.pic.color.iba.util.IabHelper;
import com.games.art.pic.color.iba.util.Purchase;
import com.games.art.pic.color.ui.activity.EditActivityV2;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.activity.IabActivity;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.activity.PagesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import jp.co.cyberagent.android.gpuimage.util.FilterUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class GPUColorActivityTest {
    /**
     * The page row every test colours; setUp saves it, so its generated id is known to the
     * assertions.
     */
    Pages pages = new Pages();
    /**
     * Controller of the most recently started activity; start() replaces it, so lifecycle calls
     * act only on the last screen started.
     */
    ActivityController<GPUColorActivity> controller;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Signs the run user in before any screen reads the session.
        Backend.signIn(app);
        ConfigurationInfo c = new ConfigurationInfo();
        // 0x20000 packs OpenGL ES 2.0, with the major version in the upper 16 bits; the shadow
        // ActivityManager reports it as the device configuration.
        c.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(c);
        // squares.pdf, 400 x 400: squares 20..380, 80..320, 140..260 and a circle of radius 35 at the centre.
        File pdf = new File(app.getFilesDir(), "page_102.pdf");
        // Without a copy option, Files.copy throws if page_102.pdf already exists at the target.
        Files.copy(Paths.get(System.getProperty("stub.server.dir"), "data/files/squares.pdf"), pdf.toPath());
        pages.setPageId(102);
        pages.setFree(1);
        pages.setUri(pdf.getAbsolutePath());
        // Saving assigns pages.getId(), which the finishing test compares with the stored work's
        // pages_id.
        pages.save();
    }

    @Test
    public void tapFillsTheRegionUnderIt() throws Exception {
        GPUColorActivity activity = start(page());
        pick(activity, "Basic", 2);
        // Tap (110, 200) lies between the squares at 80 and 140, so it fills the second ring;
        // (300, 300) is in that same ring, between 260 and 320.
        tap(activity, 110, 200);
        Bitmap colors = field(activity, "colorBitmap");
        int red = Color.parseColor("#e53935");
        assertEquals(red, pixel(colors, 300, 300));
        assertEquals(red, pixel((Bitmap) field(activity, "pictureBitmap"), 300, 300));
        // OR-ing the three pixels gives zero only if each is zero. The centre circle (200, 200),
        // the outer ring (50, 200) and the inner ring (150, 200) must all stay unfilled; (150,
        // 200) is 50 from the centre, so it is outside the 35 radius.
        assertEquals(0, pixel(colors, 200, 200) | pixel(colors, 50, 200) | pixel(colors, 150, 200));
        // One fill so far, so the step count is 1.
        assertEquals(1, (int) field(activity, "step"));

        // A gradient pair fills the outer ring with its gradient, and nothing else.
        activity.findViewById(R.id.palettes_gradient_rb).performClick();
        pick(activity, "Sunset", 0);
        assertEquals("#ff512f-#dd2476", field(activity, "color"));
        // (50, 200) is in the outer ring, between 20 and 80.
        tap(activity, 50, 200);
        assertNotEquals(0, pixel(colors, 50, 200));
        // (50, 50) is also in the outer ring; a different colour there shows the fill varies
        // across the ring instead of being one flat colour.
        assertNotEquals(pixel(colors, 50, 50), pixel(colors, 50, 200));
        assertEquals(red, pixel(colors, 300, 300));
        // (10, 10) lies outside the outermost square, so the gradient did not spill beyond the
        // ring.
        assertEquals(0, pixel(colors, 200, 200) | pixel(colors, 10, 10));
    }

    @Test
    public void lockedPaletteOpensSubscriptionAndUnlocksOnceSubscribed() throws Exception {
        // The start stores the plans the subscription screen shows.
        Robolectric.buildActivity(MainActivity.class).setup();
        GPUColorActivity activity = start(page());
        // Pastel is locked: picking it starts the subscription screen for a result and leaves the
        // current colour at its starting black.
        pick(activity, "Pastel", 0);
        ShadowActivity.IntentForResult iab = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IabActivity.class.getName(), iab.intent.getComponent().getClassName());
        assertEquals("#000000", field(activity, "color"));

        // The subscription screen covers this one; the user buys with a purchase this test records.
        controller.pause().stop();
        // The recorded purchase, the application label and the server subscription are static or
        // remote state shared with other tests, so the finally block resets them even when an
        // assertion fails.
        try {
            IabActivity screen = Robolectric.buildActivity(IabActivity.class, iab.intent).setup().get();
            IabHelper.recordPurchase(new Purchase("subs", "{\"productId\":\"SKUDETAIL.monthly\"}", "sig"));
            SettingsActivityTest.tap(screen, R.id.purchase_month);
            // The purchase completes asynchronously, so the screen's result code is polled until
            // it is 1633, the same code IabActivityTest waits for after a paid purchase.
            waitFor(() -> shadowOf(screen).getResultCode() == 1633);
            controller.restart();
            // The activity is restarted, given the result and then resumed, the order in which a
            // stopped activity receives a result.
            shadowOf(activity).receiveResult(iab.intent, shadowOf(screen).getResultCode(), null);
            controller.resume();
        } finally {
            IabHelper.clearPurchases();
            ColoryApplication.label = "";
            IabActivityTest.setServerSubscription(0);
        }
        // Now that the subscription is in place, the same cell sets its colour and starts no
        // further subscription screen.
        pick(activity, "Pastel", 0);
        assertEquals("#ffcdd2", field(activity, "color"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void finishingSavesTheWorkAndOpensEdit() throws Exception {
        PagesActivity list = PagesActivityTest.open(1);
        PagesActivityTest.waitShown(list, 1);
        PagesActivityTest.card(list, 0, 1).findViewById(R.id.cardView).performClick();
        // Opening the page from its list card starts the colouring screen; colour() then fills the
        // second ring with Basic's third cell and finishes.
        GPUColorActivity activity = colour(shadowOf(list).getNextStartedActivity(), "Basic", 2);
        // The work is reloaded from the database, so the checks see what was stored rather than
        // the activity's in-memory object.
        Works saved = DataSupport.find(Works.class, ((Works) field(activity, "works")).getId());
        assertEquals(102, saved.getPageId());
        assertEquals(pages.getId(), saved.getPages_id());
        assertEquals("#e53935", saved.getBrush());
        assertEquals(Color.parseColor("#e53935"), pixel(BitmapFactory.decodeFile(saved.getColorUri()), 300, 300));
        // In the saved picture, (50, 200) sits in the untouched outer ring and is white.
        assertEquals(Color.WHITE, pixel(BitmapFactory.decodeFile(saved.getUri()), 50, 200));
        // The page row now points at this work, which lets the list offer it later.
        assertEquals(saved.getId(), DataSupport.find(Pages.class, pages.getId()).getLastWorksId());

        // Finishing starts the edit screen with the work id, the page id as a string and a step
        // count of 1, and sets result code 101 on the colouring screen.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivityV2.class.getName(), edit.getComponent().getClassName());
        assertEquals(saved.getId(), edit.getIntExtra("worksId", 0));
        assertEquals("102", edit.getStringExtra("pagesId"));
        assertEquals(1, edit.getIntExtra("stepSize", 0));
        assertEquals(101, shadowOf(activity).getResultCode());

        // Back on the list, the page's card offers the work at once.
        waitFor(() -> {
            // The card is clicked again on every poll until a click shows a bottom sheet dialog,
            // so a click made before the list knows of the work is simply retried.
            PagesActivityTest.card(list, 0, 1).findViewById(R.id.cardView).performClick();
            return ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        // Continue starts the colouring screen for a result with the saved work's id; starting
        // that intent must reload the earlier fill into the colour bitmap.
        Intent work = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(saved.getId(), work.getIntExtra("worksId", 0));
        Bitmap colours = field(start(work), "colorBitmap");
        assertEquals(Color.parseColor("#e53935"), pixel(colours, 300, 300));
    }

    @Test
    public void continuingBringsBackColoursAndCopySavesANewWork() throws Exception {
        // Colours the second ring with the fifth Blues shade and keeps the new work's id.
        int id = ((Works) field(colour(page(), "Blues", 4), "works")).getId();
        // The jixu extra with worksId reopens that work; the cell used before must become selected
        // again and its colour must come back.
        GPUColorActivity activity = start(page().putExtra("jixu", true).putExtra("worksId", id));
        RecyclerView blues = cells(activity.getWindow().getDecorView(), "Blues");
        // Selection is restored asynchronously, so the selected view is polled until it is the
        // select view of cell 4.
        waitFor(() -> activity.getSelectedView() == blues.getChildAt(4).findViewById(R.id.select));
        assertEquals("#42a5f5", field(activity, "color"));
        assertEquals(Color.parseColor("#42a5f5"), pixel((Bitmap) field(activity, "colorBitmap"), 300, 300));
        tap(activity, 50, 200);
        // Finishing again updates the same work instead of adding one, and its stored step becomes
        // 2: one fill from the first session and one from this one.
        shadowOf(activity).clickMenuItem(R.id.action_next);
        assertEquals(id, ((Works) field(activity, "works")).getId());
        assertEquals(2, DataSupport.find(Works.class, id).getStep());

        // copy with the same worksId starts from that work's colours but saves a separate work.
        // The copy must carry the outer-ring fill made in the continued session, and the table
        // then holds exactly the two works.
        GPUColorActivity copy = start(page().putExtra("copy", true).putExtra("worksId", id));
        shadowOf(copy).clickMenuItem(R.id.action_next);
        Works made = DataSupport.find(Works.class, ((Works) field(copy, "works")).getId());
        assertNotEquals(id, made.getId());
        assertEquals(Color.parseColor("#42a5f5"), pixel(BitmapFactory.decodeFile(made.getColorUri()), 50, 200));
        assertEquals(2, DataSupport.findAll(Works.class).size());
    }

    Intent page() {
        // Intent for the page saved in setUp; pageId travels as a string, not an int.
        return new Intent(RuntimeEnvironment.getApplication(), GPUColorActivity.class).putExtra("pageId", "102");
    }

    /** Starts on the page, fills the second ring with a palette's colour and finishes. */
    GPUColorActivity colour(Intent intent, String palette, int index) throws Exception {
        GPUColorActivity activity = start(intent);
        // Blues sits under the shades tab and the other palettes used here under the normal tab,
        // so the matching tab is clicked before picking.
        activity.findViewById(palette.equals("Blues") ? R.id.palettes_shades_rb : R.id.palettes_normal_rb).performClick();
        pick(activity, palette, index);
        tap(activity, 110, 200);
        // action_next is the finish action whose effects the callers check.
        shadowOf(activity).clickMenuItem(R.id.action_next);
        return activity;
    }

    GPUColorActivity start(Intent intent) throws Exception {
        // setup() runs the activity through create, start, resume and visible before the wait
        // begins.
        controller = Robolectric.buildActivity(GPUColorActivity.class, intent).setup();
        GPUColorActivity activity = controller.get();
        // Waits until the Basic palette is in the view tree and the colour field is set, so
        // palettes and the initial colour are loaded before any pick.
        waitFor(() -> cells(activity.getWindow().getDecorView(), "Basic") != null && field(activity, "color") != null);
        return activity;
    }

    /** The colour cells of the palette of that name. */
    static RecyclerView cells(View view, String name) {
        // Depth-first search of the view tree. A group matches only when a title TextView with the
        // name is its grandchild; otherwise an outer container, whose findViewById also reaches
        // some palette's title, could match and return the wrong recycler. Returns null when no
        // palette has that name, which start() relies on as its wait condition.
        if (view instanceof ViewGroup) {
            TextView title = view.findViewById(R.id.title);
            if (title != null && title.getParent().getParent() == view && title.getText().toString().equals(name)) {
                return view.findViewById(R.id.recyclerView);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = cells(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void pick(GPUColorActivity activity, String palette, int index) {
        // getChildAt counts laid-out children, so index must be a visible cell; after the click,
        // idling the main looper lets the activity's response, such as a colour change or a
        // started screen, finish before the caller asserts.
        cells(activity.getWindow().getDecorView(), palette).getChildAt(index).findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger lifted at page coordinates (of 400) on the picture. */
    static void tap(GPUColorActivity activity, float x, float y) {
        View view = activity.findViewById(R.id.gpuView);
        // Only ACTION_UP is sent, with no preceding down. Coordinates scale from the 400-unit page
        // to view pixels: on a 1080-pixel-wide view, x = 110 becomes 110 / 400 * 1080 = 297.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x / 400 * view.getWidth(), y / 400 * view.getHeight(), 0));
    }

    @SuppressWarnings("unchecked")
    static <T> T field(GPUColorActivity activity, String name) throws Exception {
        // Throws NoSuchFieldException for an unknown name; the unchecked cast fails with
        // ClassCastException only where the caller assigns the result to a mismatched type.
        Field f = GPUColorActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(activity);
    }

    static int pixel(Bitmap b, float x, float y) {
        // Samples a bitmap at page coordinates: in a 1000 x 1000 bitmap, (300, 300) becomes 300 /
        // 400 * 1000 = 750 on each axis, and the int cast truncates toward zero.
        return b.getPixel((int) (x / 400 * b.getWidth()), (int) (y / 400 * b.getHeight()));
    }

    @Test
    public void digitRunIsReplacedAsPlainText() {
        // A name without digits comes back unchanged. The second case requires "$1" to appear
        // literally rather than as a regex group reference, with the span 1+2 replaced as one.
        assertEquals("Sunset", FilterUtils.replaceNumber("Sunset", "7"));
        assertEquals("page($1)", FilterUtils.replaceNumber("page(1+2)", "$1"));
    }
}
