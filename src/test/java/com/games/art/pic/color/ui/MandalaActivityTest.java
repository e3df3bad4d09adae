/*
 * Drives MandalaActivity, which shows one PDF page through a mandala filter whose centre and
 * sector bounds follow a history of moves. Each test copies a fixture PDF to where the activity
 * looks for the page's source, opens the activity and idles the main looper. It then reads private
 * fields by reflection: the page bitmap, the history list and the filter's centre and angles. The
 * second test drags on the surface and uses the toolbar's undo, redo and reset items to walk that
 * history. The values are checked against worked offsets.
 */
package com.games.art.pic.color.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.MoveSegment;
import com.games.art.pic.color.network.result.MandalaListResult.MandalapagesBean.MandalaDataBean;
import com.games.art.pic.color.ui.activity.MandalaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MandalaActivityTest {
    /**
     * The source URL the cards pass. Its file name matches the stored PDF's, src_3703.pdf.
     */
    static final String URL = "http://api.paintbook.example/files/src_3703.pdf";
    File pdf;

    @Before
    public void setUp() {
        ConfigurationInfo c = new ConfigurationInfo();
        // Reports a device with GL ES 2.0 support through the shadow ActivityManager before any
        // activity starts.
        c.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(c);
        // The path on external storage where the activity is expected to find the downloaded PDF
        // for this URL.
        pdf = new File(Environment.getExternalStorageDirectory(), "Android/data/com.games.art.pic.color/pdfs/src_3703.pdf");
    }

    void storePdf() throws Exception {
        pdf.getParentFile().mkdirs();
        // Copies the fixture from the directory named by the stub.server.dir system property.
        // Files.copy without options fails if the target exists, which is fine here because each
        // test runs on a fresh Robolectric file system.
        Files.copy(Paths.get(System.getProperty("stub.server.dir"), "data/files/circles.pdf"), pdf.toPath());
    }

    static MandalaActivity open(Intent intent) {
        MandalaActivity a = Robolectric.buildActivity(MandalaActivity.class, intent).setup().get();
        // Runs the tasks the activity posted during setup, so the page is loaded and the history
        // is built before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * Compares one history entry: its x and y offsets within 1e-5, and its sector start and end
     * exactly, in degrees.
     */
    static void assertSegment(MoveSegment m, float dx, float dy, int s, int e) {
        assertEquals(dx, m.getDx(), 1e-5);
        assertEquals(dy, m.getDy(), 1e-5);
        assertEquals(s, m.getSectorStart());
        assertEquals(e, m.getSectorEnd());
    }

    /** The filter's centre as the shader gets it: the offsets shifted by 0.5. */
    static void assertCentre(MandalaActivity a, float x, float y) throws Exception {
        float[] centre = get(get(a, "mandalaFilter"), "center");
        assertEquals(x, centre[0], 1e-5);
        assertEquals(y, centre[1], 1e-5);
    }

    static Intent cardIntent() {
        // As the mandala book's cards open it for a page whose source PDF is stored.
        return new Intent(RuntimeEnvironment.getApplication(), MandalaActivity.class)
                .putExtra("pageId", "3703").putExtra("srcUrl", URL).putExtra("srcId", 3703);
    }

    @Test
    public void opensStoredPageAndStartsFromMandalaData() throws Exception {
        storePdf();
        MandalaActivity a = open(cardIntent());
        assertEquals("Create", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        Bitmap page = get(a, "bitmap");
        assertEquals(ColoryApplication.textureSize, page.getWidth());
        int dark = 0;
        for (int y = 0; y < page.getHeight(); y += 8) {
            for (int x = 0; x < page.getWidth(); x += 8) {
                // Samples every 8th pixel in both directions and counts those whose lowest byte
                // (blue) is below 128 while alpha is above 0. One such pixel shows ink was
                // rendered, not just a blank or transparent page.
                dark += (page.getPixel(x, y) & 0xff) < 128 && (page.getPixel(x, y) >>> 24) > 0 ? 1 : 0;
            }
        }
        assertTrue("the page's lines are drawn", dark > 0);
        List<MoveSegment> history = get(a, "history");
        assertEquals(1, history.size());
        // Opening from a card gives a single initial entry: no offset and the default sector from
        // 0 to 45 degrees, so the centre sits at 0.5, 0.5.
        assertSegment(history.get(0), 0, 0, 0, 45);
        assertCentre(a, 0.5f, 0.5f);

        MandalaDataBean data = new MandalaDataBean();
        data.setX2(0.4); data.setY2(0.7); data.setS2(10); data.setE2(55);
        data.setPage_id(3703); data.setPage_url(URL);
        // Opening with mandalaData takes the source id and URL from the bean instead of from
        // extras. The history starts from the bean's values, stored as offsets from 0.5: x2 0.4
        // gives dx -0.1 and y2 0.7 gives dy 0.2, and adding 0.5 back gives the centre 0.4, 0.7.
        a = open(new Intent(RuntimeEnvironment.getApplication(), MandalaActivity.class)
                .putExtra("pageId", "9001").putExtra("mandalaData", data));
        assertEquals(3703, (int) get(a, "srcId"));
        assertEquals(URL, get(a, "srcUrl"));
        history = get(a, "history");
        assertSegment(history.get(0), -0.1f, 0.2f, 10, 55);
        assertCentre(a, 0.4f, 0.7f);
        // The shader folds angles in radians: both sector bounds reach it converted.
        assertEquals(Math.toRadians(10), (float) get(get(a, "mandalaFilter"), "startAngle"), 1e-5);
        assertEquals(Math.toRadians(55), (float) get(get(a, "mandalaFilter"), "endAngle"), 1e-5);
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        // Sends a down, a move and an up event 10 ms apart, so the whole gesture is one drag from
        // (x0, y0) to (x1, y1).
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static void assertMenu(Menu menu, boolean undo, boolean redo, boolean reset) {
        assertEquals(undo, menu.findItem(R.id.action_undo).isEnabled());
        assertEquals(redo, menu.findItem(R.id.action_redo).isEnabled());
        assertEquals(reset, menu.findItem(R.id.action_reset).isEnabled());
    }

    @Test
    public void dragsUndoRedoAndResetMoveThroughHistory() throws Exception {
        storePdf();
        MandalaActivity a = open(cardIntent());
        View surface = a.findViewById(R.id.surface);
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertMenu(menu, false, false, false);
        // A drag of textureSize / 10 pixels moves the centre by 0.1 in texture coordinates, so the
        // first drag right gives 0.6, 0.5 and the next drag down gives 0.6, 0.6.
        float step = ColoryApplication.textureSize / 10f;

        drag(surface, 100, 100, 100 + step, 100);
        // The first touch ends the tip for good.
        assertEquals(View.GONE, a.findViewById(R.id.hand).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.move_hand).getVisibility());
        assertFalse(ColoryApplication.getInstance().getPreferences().getBoolean("mandalaTip", true));
        // After one move, undo and reset are enabled; redo stays disabled because nothing lies
        // past the current entry.
        assertMenu(menu, true, false, true);
        drag(surface, 100, 100, 100, 100 + step);
        assertCentre(a, 0.6f, 0.6f);

        menu.performIdentifierAction(R.id.action_undo, 0);
        // History entries hold cumulative offsets: 0,0 then 0.1,0 then 0.1,0.1. Undo steps back
        // one entry, and redo steps forward again.
        assertCentre(a, 0.6f, 0.5f);
        assertMenu(menu, true, true, true);
        menu.performIdentifierAction(R.id.action_undo, 0);
        assertCentre(a, 0.5f, 0.5f);
        assertMenu(menu, false, true, true);
        menu.performIdentifierAction(R.id.action_redo, 0);
        assertCentre(a, 0.6f, 0.5f);

        // A drag after an undo drops the entries past the current one.
        drag(surface, 100, 100, 100 - 2 * step, 100);
        List<MoveSegment> history = get(a, "history");
        assertEquals(3, history.size());
        assertSegment(history.get(2), -0.1f, 0, 0, 45);
        assertMenu(menu, true, false, true);

        // Reset shows the first entry but keeps the later ones, so redo is enabled and brings back
        // the centre 0.6, 0.5 of the entry after it.
        menu.performIdentifierAction(R.id.action_reset, 0);
        assertCentre(a, 0.5f, 0.5f);
        assertMenu(menu, false, true, true);
        menu.performIdentifierAction(R.id.action_redo, 0);
        assertCentre(a, 0.6f, 0.5f);
    }
}
