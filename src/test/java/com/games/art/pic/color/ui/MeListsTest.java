/*
 * Exercises the my-works page of MainActivity against a signed-in user on the stub backend. A
 * spinner on that page chooses one of four lists: 0 all saved works, 1 mandala works only, 2 the
 * user's published photos, and 3 photos the user liked. Saved works are written straight to the
 * LitePal tables with solid-colour PNG files. Photos are made through the backend's HTTP API: a
 * signed upload URL, a PUT of the image, then a publish call. Rows are checked by the centre pixel
 * of their picture. Because loading is asynchronous, every check goes through Backend.waitFor, and
 * the main looper is idled whenever the view state changes.
 */
package com.games.art.pic.color.ui;

import static com.games.art.pic.color.Backend.API;
import static com.games.art.pic.color.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.games.art.pic.color.Backend;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.model.sql.Works;
import com.games.art.pic.color.ui.activity.EditActivityV2;
import com.games.art.pic.color.ui.activity.GPUColorActivity;
import com.games.art.pic.color.ui.activity.IabActivity;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.fragment.HomeMeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/** The my-works page (main pager page 3): saved and mandala works, published and liked photos. */
@RunWith(RobolectricTestRunner.class)
public class MeListsTest {
    /**
     * The MainActivity is built once by open and reused, so later open calls only change the
     * spinner. list is its RecyclerView, found after the pager is moved to page 3.
     */
    Context app;
    MainActivity activity;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Backend.signIn(app);
        ConfigurationInfo gl = new ConfigurationInfo();
        // GL ES 2.0 is reported so the colouring screens built from rows in these tests can start.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    @Test
    public void savedAndMandalaWorksListedAndDeletedWorkLeaves() throws Exception {
        Works plain = work(102, 1, false, Color.RED), older = work(9001, 1, true, Color.GREEN);
        Works newer = work(9002, 1, true, Color.BLUE);
        open(0);
        // Newest first, after the header.
        waitFor(() -> count() == 4 && picture(1) == Color.BLUE && picture(2) == Color.GREEN && picture(3) == Color.RED);
        open(1);
        waitFor(() -> count() == 3 && picture(1) == Color.BLUE && picture(2) == Color.GREEN);
        // A deleted work leaves the list, its files and the table; the others stay.
        delete(1);
        waitFor(() -> count() == 2 && picture(1) == Color.GREEN);
        assertNull(DataSupport.find(Works.class, newer.getId()));
        assertFalse(new File(newer.getUri()).exists() || new File(newer.getColorUri()).exists());
        // List 0 is reloaded from the table, so the deleted work is gone there too and green is
        // now on top.
        open(0);
        waitFor(() -> count() == 3 && picture(1) == Color.GREEN);
        delete(1);
        waitFor(() -> count() == 2 && picture(1) == Color.RED);
        assertNull(DataSupport.find(Works.class, older.getId()));
        assertEquals(1, DataSupport.findAll(Works.class).size());
        assertEquals(plain.getId(), DataSupport.findAll(Works.class).get(0).getId());
        // With the last work gone the header shows its tip.
        delete(1);
        // With no works left, only the header remains and its tip becomes visible.
        waitFor(() -> count() == 1 && row(0).findViewById(R.id.tip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void workWhosePageFileIsNotStoredOpensTheDownloadedFile() throws Exception {
        Works works = work(9001, 1, true, Color.GREEN);
        for (int n = 0; n < 2; n++) {
            ContentValues values = new ContentValues();
            // Clears the stored path and sets only a download URL, so the colour button must fetch
            // the PDF first. The clearing repeats on every pass because the first pass stores the
            // path again.
            values.putNull("uri");
            values.put("url", "http://api.paintbook.example/files/page_3701.pdf");
            DataSupport.update(Pages.class, values, works.getPages_id());
            open(n);
            waitFor(() -> count() == 2);
            row(1).findViewById(R.id.btnColor).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            String uri = shadowOf(activity).getNextStartedActivity().getStringExtra("mandalaUri");
            // The started activity gets the path that the download wrote back into the Pages row,
            // and the file there is non-empty.
            assertEquals(DataSupport.find(Pages.class, works.getPages_id()).getUri(), uri);
            assertTrue(new File(uri).length() > 0);
        }
    }

    @Test
    public void photoOfAPageWhoseStoredFileIsGoneOffersThePage() throws Exception {
        // Liked photos of a mandala page and of a plain page.
        like(photo(Color.GREEN, 3701));
        like(photo(Color.BLUE, 102));
        for (int n = 2; n < 4; n++) {
            open(n);
            // The liked photos are also the user's own, so they head both the published list (2)
            // and the liked list (3): blue newest, then green.
            waitFor(() -> count() > 3 && picture(1) == Color.BLUE && picture(2) == Color.GREEN);
            ContentValues values = new ContentValues();
            values.put("uri", new File(app.getFilesDir(), "deleted.pdf").getAbsolutePath());
            // Points both pages at a file that does not exist. notifyDataSetChanged rebinds the
            // rows so their buttons see the new paths.
            DataSupport.updateAll(Pages.class, values, "pageId = ? or pageId = ?", "3701", "102");
            list.getAdapter().notifyDataSetChanged();
            for (int i = 1; i < 3; i++) {
                row(i).findViewById(R.id.btnColor).performClick();
                waitFor(() -> offered());
                // Dismissing the dialog before the next click means offered() waits for a dialog
                // shown by that click, not for the previous one.
                ShadowAlertDialog.getLatestAlertDialog().dismiss();
            }
        }
    }

    /** Whether the page's dialog shows and no progress dialog is left showing. */
    static boolean offered() {
        Dialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert dialog must be showing while no progress dialog is, so the check waits
        // out any loading step.
        return !progressShowing() && latest != null && latest.isShowing();
    }

    static boolean progressShowing() {
        // Scans every dialog shown so far, because the latest dialog may be the alert while a
        // progress dialog is still up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rowOpensWorkForColouringOrSharingAndLockedPageForSubscription() throws Exception {
        Works works = work(102, 1, false, Color.RED);
        // Page 103 has free set to 0, so its work is locked. Being saved second, it takes row 1
        // and the free page 102 takes row 2.
        work(103, 0, false, Color.BLUE);
        open(0);
        waitFor(() -> count() == 3);
        Intent intent = click(2, R.id.btnContinue, GPUColorActivity.class);
        // Continuing a work passes the jixu flag and the work's id. The colouring screen then
        // restores the saved brush, the Works row and the colour bitmap, whose pixel at (10, 10)
        // is the PNG's red.
        assertTrue(intent.getBooleanExtra("jixu", false));
        assertEquals(works.getId(), intent.getIntExtra("worksId", 0));
        GPUColorActivity colour = Robolectric.buildActivity(GPUColorActivity.class, intent).setup().get();
        waitFor(() -> "#e53935".equals(GPUColorActivityTest.field(colour, "color")));
        assertEquals(works.getId(), ((Works) GPUColorActivityTest.field(colour, "works")).getId());
        assertEquals(Color.RED, ((Bitmap) GPUColorActivityTest.field(colour, "colorBitmap")).getPixel(10, 10));
        assertEquals("102", click(2, R.id.btnColor, GPUColorActivity.class).getStringExtra("pageId"));

        intent = click(2, R.id.btnShare, EditActivityV2.class);
        assertTrue(intent.getBooleanExtra("onlyShare", false));
        assertEquals(works.getId(), intent.getIntExtra("worksId", 0));
        assertEquals("102", intent.getStringExtra("pagesId"));
        // A plain work is published as it is.
        int published = user("photos_count");
        EditActivityV2 edit = Robolectric.buildActivity(EditActivityV2.class, intent).setup().get();
        edit.tvShared.performClick();
        // Sharing from the edit screen uploads the work and stores the new photo id on the Works
        // row; a non-zero id means it was published.
        waitFor(() -> DataSupport.find(Works.class, works.getId()).getPhotoId() != 0);
        assertEquals(published + 1, user("photos_count"));

        // A page that is not free opens the subscription screen for a user without one.
        click(1, R.id.btnContinue, IabActivity.class);
        click(1, R.id.btnColor, IabActivity.class);
    }

    @Test
    public void publishedListShowsUploadsPagesOnAndLosesADeletedPhoto() throws Exception {
        // More than one page (10) of the user's photos, the newest in blue.
        for (int n = user("photos_count"); n < 10; n++) {
            photo(Color.GREEN);
        }
        photo(Color.BLUE);
        int total = user("photos_count");
        open(2);
        // The first page shows 10 photos plus two other rows, the header and one more, for 12; the
        // newest, blue, comes right after the header.
        waitFor(() -> count() == 12 && picture(1) == Color.BLUE);
        assertEquals(ColoryApplication.getInstance().getUsername(), ((TextView) row(1).findViewById(R.id.name)).getText().toString());
        // The list's end asks for the next page.
        row(11);
        // Scrolling to the last row loads the next page, up to 10 more. With 11 photos that gives
        // 11 + 2 = 13 rows, capped at 22 when the user has 20 or more.
        waitFor(() -> count() == Math.min(total, 20) + 2);
        // Rebound rows keep one menu.
        assertEquals(2, ((Toolbar) row(1).findViewById(R.id.btnMore)).getMenu().size());

        ((Toolbar) row(1).findViewById(R.id.btnMore)).getMenu().performIdentifierAction(R.id.delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed delete the list reloads to its first page. The top photo is then a
        // loaded picture that is not blue, and the server count has dropped by one.
        waitFor(() -> count() == 12 && picture(1) != Color.BLUE && picture(1) != 0);
        assertEquals(total - 1, user("photos_count"));
    }

    @Test
    public void likedListShowsLikedPhotosPagesOnAndLosesAnUnlikedOne() throws Exception {
        for (int n = user("likes_count"); n < 10; n++) {
            like(photo(Color.GREEN));
        }
        like(photo(Color.RED));
        int total = user("likes_count");
        open(3);
        waitFor(() -> count() == 12 && picture(1) == Color.RED);
        // A photo just liked by this user shows one like.
        assertEquals("1", ((TextView) row(1).findViewById(R.id.likeNum)).getText().toString());
        row(11);
        waitFor(() -> count() == Math.min(total, 20) + 2);
        assertEquals(2, ((Toolbar) row(1).findViewById(R.id.btnMore)).getMenu().size());

        row(1).findViewById(R.id.btnLike).performClick();
        // Tapping like again unlikes it: the row's count falls to 0 and the user's likes_count on
        // the server falls by one.
        waitFor(() -> ((TextView) row(1).findViewById(R.id.likeNum)).getText().toString().equals("0"));
        assertEquals(total - 1, user("likes_count"));
        // Pulling to refresh reloads the list without it.
        ((HomeMeFragment) activity.sectionsPagerAdapter.instantiateItem(activity.viewPager, 3)).onRefresh();
        waitFor(() -> count() == 12 && picture(1) != Color.RED && picture(1) != 0);
    }

    @Test
    public void emptyPublishedAndLikedListsShowTheTip() throws Exception {
        // The user's photos deleted and likes taken back on the server.
        String user = API + "users/" + ColoryApplication.getInstance().getUserIdString(), token = "auth_token=" + Backend.token();
        for (String list : new String[]{"photos", "like_photos"}) {
            JSONArray photos;
            // Fetches the first page of the user's photos or likes and repeats while it is
            // non-empty. Each pass deletes every photo listed, or unlikes it, so the loop ends
            // only when the server returns an empty array.
            while ((photos = Backend.call("GET", user + (list.equals("photos") ? "/photos.json?" : "/likes.json?") + token, null).getJSONArray(list)).length() > 0) {
                for (int i = 0; i < photos.length(); i++) {
                    String photo = API + "photos/" + photos.getJSONObject(i).getInt("id");
                    Backend.call(list.equals("photos") ? "DELETE" : "POST", photo + (list.equals("photos") ? ".json?" : "/unlike.json?") + token, null);
                }
            }
        }
        for (int n = 2; n < 4; n++) {
            open(n);
            // An empty list still has two rows, the header and one more, and the header's tip is
            // visible.
            waitFor(() -> count() == 2 && row(0).findViewById(R.id.tip).getVisibility() == View.VISIBLE);
        }
    }

    /** The main screen as the welcome screen opens it, on page 3, showing list n. */
    void open(int n) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Jumps to page 3 without animation, so the page's fragment is in place when the list
            // is looked up.
            activity.viewPager.setCurrentItem(3, false);
            list = activity.findViewById(R.id.recyclerView);
        }
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(n);
        // Runs the work that the spinner change posted, so the list starts loading before the
        // caller waits on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page row and a saved work of it in one colour, as GPUColorActivity saves them. */
    Works work(int pageId, int free, boolean mandala, int colour) throws Exception {
        // The page's PDF is a copy of the squares fixture, replaced if an earlier call used the
        // same page id.
        File pdf = new File(app.getFilesDir(), "page_" + pageId + ".pdf");
        Files.copy(Paths.get(System.getProperty("stub.server.dir"), "data/files/squares.pdf"), pdf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Pages pages = new Pages();
        // Mandala pages are stored with pageId 0 and a linked Mandala row; plain pages keep their
        // id. The Works row copies whichever pageId the page got.
        pages.setPageId(mandala ? 0 : pageId);
        pages.setFree(free);
        pages.setUri(pdf.getAbsolutePath());
        if (mandala) {
            Mandala m = new Mandala();
            m.save();
            pages.setMandala(m);
        }
        pages.save();
        Works works = new Works();
        works.setColorUri(png(new File(app.getFilesDir(), "color_" + pageId + ".png"), colour));
        works.setUri(png(new File(app.getFilesDir(), "work_" + pageId + ".png"), colour));
        works.setPageId(pages.getPageId());
        works.setPages_id(pages.getId());
        works.setMandala(mandala ? 1 : 0);
        // Step 1 and the brush colour match what a save from the colouring screen stores, so
        // continuing the work restores "#e53935".
        works.setStep(1);
        works.setBrush("#e53935");
        works.save();
        return works;
    }

    static String png(File f, int colour) throws Exception {
        // A 400 by 400 bitmap filled with one colour and saved losslessly, so the centre pixel of
        // any scaled view of it is that colour.
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    void delete(int i) {
        // Taps the row's delete button, then confirms in the dialog it opens.
        row(i).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    Intent click(int i, int button, Class<?> opened) {
        row(i).findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // the activity started by that click alone.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(opened.getName(), intent.getComponent().getClassName());
        return intent;
    }

    int count() {
        return list.getAdapter().getItemCount();
    }

    /** Row i of the list, scrolled into view. */
    View row(int i) {
        // Scrolling and then idling the looper lays the row out; otherwise
        // findViewHolderForAdapterPosition returns null for a row off screen.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The centre pixel of the picture shown in row i, 0 until it is loaded. */
    int picture(int i) {
        ImageView image = row(i).findViewById(R.id.ivItem);
        // An image with no drawable or no width is not loaded yet, so 0 is returned and waitFor
        // keeps polling.
        if (image.getDrawable() == null || image.getWidth() == 0) {
            return 0;
        }
        Bitmap b = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(b));
        // Draws the ImageView into a bitmap of its own size and samples the middle, which the
        // solid-colour pictures fill.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static int user(String count) throws Exception {
        String id = ColoryApplication.getInstance().getUserIdString();
        // Reads one counter, such as photos_count or likes_count, from the user_data object of the
        // user's record.
        return Backend.call("GET", API + "users/" + id + ".json?auth_token=" + Backend.token(), null).getJSONObject("user_data").getInt(count);
    }

    static void like(int photo) throws Exception {
        Backend.call("POST", API + "photos/" + photo + "/like.json", "{\"auth_token\":\"" + Backend.token() + "\"}");
    }

    /** Uploads a picture of one colour and publishes it as the user's photo of page 101. */
    static int photo(int colour) throws Exception {
        return photo(colour, 101);
    }

    /** Publishes a picture of one colour as this user's work of page pageId, as the edit screen does. */
    static int photo(int colour, int pageId) throws Exception {
        String name = UUID.randomUUID() + ".png";
        // Asks the backend for a signed upload URL for a new random file name, then PUTs the PNG
        // bytes to it. A response other than 200 fails the test.
        String url = Backend.call("GET", API + "signput.json?auth_token=" + Backend.token() + "&name=" + name, null).getString("url");
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(Files.readAllBytes(Paths.get(png(File.createTempFile("photo", ".png"), colour))));
        }
        assertEquals(200, put.getResponseCode());
        // Publishes the uploaded file by name for the given page and returns the new photo's id
        // from photodata.
        JSONObject body = new JSONObject().put("auth_token", Backend.token()).put("imagename", name).put("page_id", pageId).put("width", 64).put("height", 64);
        return Backend.call("POST", API + "photos.json", body.toString()).getJSONObject("photodata").getInt("id");
    }
}
