/*
 * Tests the painting's edit and share screens against the local API server. setUp signs in, copies
 * a page PDF into the app's files as a Pages row and saves a Works row whose colour layer is a PNG
 * with one red band. start launches EditActivityV2 for that work with a given step count and waits
 * until the preview is set; rendered reads the activity's private resultBitmap by reflection;
 * photo finds an uploaded photo in the user's list on the server. Uploads are observed through the
 * Works row's photo id, which the activity sets once the server answers.
 */
package com.games.art.pic.color.ui;

import static com.games.art.pic.color.Backend.API;
import static com.games.art.pic.color.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.games.art.pic.color.Backend;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.model.sql.Works;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.ui.activity.EditActivity;
import com.games.art.pic.color.ui.activity.EditActivityV2;
import com.games.art.pic.color.ui.fragment.EditFragment;
import com.games.art.pic.color.ui.fragment.ShareFragment;
import com.games.art.pic.color.util.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class EditActivityV2Test {
    /**
     * The fields are rebuilt for each test, since every test gets a fresh application and
     * database.
     */
    Application app;
    Pages pages;
    Works works;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Needed before every test, because the preferences holding the user live in the fresh
        // application.
        Backend.signIn(app);
        pages = page("squares", 102);
        // A work's colours as GPUColorActivity saves them: a red band in the ring between the
        // squares 80 and 140 of squares.pdf (400 wide), transparent elsewhere.
        Bitmap colors = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Right and bottom are exclusive, so the band covers x 80..319 and y 80..139 of the 400
        // page.
        new Canvas(colors).drawRect(80, 80, 320, 140, red);
        works = new Works();
        works.setColorUri(new File(app.getFilesDir(), "color.png").getAbsolutePath());
        // The work's picture and its colour layer point at the same file.
        works.setUri(works.getColorUri());
        BitmapUtils.saveBitmapToFile(colors, new File(works.getColorUri()), Bitmap.CompressFormat.PNG, false);
        works.setPageId(102);
        // pageId is the server's page id, while pages_id links to the local Pages row.
        works.setPages_id(pages.getId());
        works.save();
    }

    Pages page(String file, int pageId) throws Exception {
        // Named as MandalaActivity names its exports, as the name is the upload's name on the server.
        File pdf = new File(app.getFilesDir(), "android_" + file + "_" + UUID.randomUUID() + ".pdf");
        // The PDF comes from the server's data directory, so the local page matches what the
        // server holds.
        Files.copy(Paths.get(System.getProperty("stub.server.dir"), "data/files/" + file + ".pdf"), pdf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Pages p = new Pages();
        p.setPageId(pageId);
        p.setFree(1);
        p.setUri(pdf.getAbsolutePath());
        p.save();
        return p;
    }

    @Test
    public void composesTheWorkAndReRendersOnALayerChange() throws Exception {
        // Seven steps is a count for which sharing uploads without asking first.
        EditActivityV2 activity = start(7);
        Bitmap picture = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // The page's 400 drawn 880 wide at 100 of 1080 (x -> 100 + 2.2 x), lines black, in the border.
        assertEquals(1080, picture.getWidth());
        // With x -> 100 + 2.2 x, (540, 342) is page point (200, 110), inside the red band; (540,
        // 540) is (200, 200) and (540, 210) is (200, 50), both white; (540, 144) is (200, 20), on
        // a black line.
        assertEquals(Color.RED, picture.getPixel(540, 342));
        assertEquals(Color.WHITE, picture.getPixel(540, 540));
        assertEquals(Color.WHITE, picture.getPixel(540, 210));
        assertEquals(Color.BLACK, picture.getPixel(540, 144));
        assertNotEquals(Color.WHITE, picture.getPixel(5, 5));

        // The Line tab's third tint.
        activity.findViewById(R.id.done).performClick();
        // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" + position,
        // so this is the edit fragment at position 1.
        EditFragment edit = (EditFragment) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        // For a page already created, instantiateItem returns the existing fragment, whose root
        // view is the list of line tints.
        RecyclerView lines = (RecyclerView) ((Fragment) edit.adapter.instantiateItem(edit.viewPager, 1)).getView();
        lines.getChildAt(2).findViewById(R.id.cardView).performClick();
        // Layer resource 1 holds the line colour, now the chosen tint.
        assertEquals(0xFF3F51B5, activity.getLayerResources()[1]);
        // The re-render runs in the background, so the test waits until the line pixel takes the
        // tint, then checks that the red fill survived.
        waitFor(() -> rendered(activity).getPixel(540, 144) == 0xFF3F51B5);
        assertEquals(Color.RED, rendered(activity).getPixel(540, 342));
    }

    @Test
    public void sharingAFinishedWorkUploadsIt() throws Exception {
        EditActivityV2 activity = start(7);
        activity.tvShared.performClick();
        // The work's photo id turns non-zero only after the server's upload answer arrives.
        waitFor(() -> DataSupport.find(Works.class, works.getId()).getPhotoId() != 0);
        long photoId = DataSupport.find(Works.class, works.getId()).getPhotoId();
        JSONObject photo = photo(photoId);
        // The photo must be tied to the work's server page 102 and uploaded at 1080 wide.
        assertEquals(102, photo.getInt("page_id"));
        assertEquals(1080, photo.getInt("width"));
        // After a share the first share view hides and the second shows.
        assertEquals(View.GONE, activity.tvShared.getVisibility());
        assertEquals(View.VISIBLE, activity.tvShared2.getVisibility());
        // Then the rating prompt, whose OK opens the store's page of the app.
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Have fun in Colory ? Review for Colory.", ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work, which starts the store activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aWorkOfFiveStepsAsksFinishedFirst() throws Exception {
        // Five steps makes the share ask "Finished?" first; the upload follows only after the
        // positive answer.
        EditActivityV2 activity = start(5);
        activity.tvShared.performClick();
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Finished?", ((TextView) asked.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> DataSupport.find(Works.class, works.getId()).getPhotoId() != 0);
    }

    @Test
    public void aMandalaWorkUploadsItsPdfAndCreatesItsPageFirst() throws Exception {
        Mandala mandala = new Mandala();
        mandala.setPage_id(3701);
        mandala.setE1(45);
        mandala.setE2(45);
        mandala.save();
        // Server page id 0 marks a page the server does not have yet, so sharing must create it
        // first.
        Pages own = page("mandala", 0);
        own.setMandala(mandala);
        own.save();
        Intent intent = new Intent(app, EditActivityV2.class).putExtra("worksId", works.getId())
                .putExtra("pagesId", "0").putExtra("pdfId", own.getId()).putExtra("stepSize", 9);
        EditActivityV2 activity = Robolectric.buildActivity(EditActivityV2.class, intent).setup().get();
        activity.tvShared.performClick();
        waitFor(() -> DataSupport.find(Works.class, works.getId()).getPhotoId() != 0);
        Pages made = DataSupport.find(Pages.class, own.getId());
        // After the share the local row carries the page id and book id the server assigned.
        assertNotEquals(0, made.getPageId());
        assertEquals(37, made.getBookId());
        // The page is fetched back from the server to check its stored url and mandala data.
        JSONObject page = Backend.call("GET", API + "getpage.json?auth_token=" + Backend.token() + "&page_id=" + made.getPageId(), null).getJSONObject("page");
        assertEquals(made.getUrl(), page.getString("url"));
        assertEquals(45, page.getJSONObject("mandala_data").getInt("e1"));
        // The uploaded photo belongs to the newly created page.
        assertEquals(made.getPageId(), photo(DataSupport.find(Works.class, works.getId()).getPhotoId()).getInt("page_id"));
    }

    @Test
    public void withNoAppTheSaveEntrySavesToTheGalleryAndOthersOpenTheStore() throws Exception {
        EditActivityV2 activity = start(7);
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        ShareFragment share = (ShareFragment) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        RecyclerView icons = (RecyclerView) share.getView();
        // Entry 8 is the save entry; with no app installed it starts no activity and saves
        // instead.
        icons.getChildAt(8).findViewById(R.id.imageView).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The saved picture carries the watermark in its corner, which the preview has not.
        int changed = 0;
        // A 400 by 50 pixel strip near the bottom right corner; at least one pixel must differ
        // from the preview.
        for (int x = 600; x < 1000; x++) {
            for (int y = 980; y < 1030; y++) {
                changed += rendered(activity).getPixel(x, y) != preview.getPixel(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > 0);
        // The first insert of the run went to the external images table under the display name
        // "Shared Pic".
        InsertStatement saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("Shared Pic", saved.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // Entry 1 has no installed app, so it opens the store's search for it instead.
        icons.getChildAt(1).findViewById(R.id.imageView).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/search?q=instagram&c=apps", store.getDataString());
    }

    /** The first finish screen registers a shared picture under the signed-in user. */
    @Test
    public void theFirstFinishScreenSharesAsTheUser() throws Exception {
        Intent intent = new Intent(app, EditActivity.class).putExtra("worksId", works.getId())
                .putExtra("pagesId", "102").putExtra("onlyShare", true);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // As surfaceCreated draws it; no surface is made here.
        Field rendered = EditActivity.class.getDeclaredField("renderedBitmap");
        rendered.setAccessible(true);
        rendered.set(activity, Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888));
        final List<JSONObject> posts = new ArrayList<>();
        // Collects the request bodies of every finished request to photos.json, so the post's user
        // can be read back.
        RequestQueue.RequestFinishedListener<Object> listener = request -> {
            try {
                if (request.getUrl().endsWith("/photos.json")) posts.add(new JSONObject(new String(request.getBody())));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        // The listener is removed in finally so it cannot catch requests of later tests sharing
        // the same queue.
        VolleyManager.getInstance().getRequestQueue().addRequestFinishedListener(listener);
        try {
            activity.findViewById(R.id.tvShared).performClick();
            waitFor(() -> DataSupport.find(Works.class, works.getId()).getPhotoId() != 0);
        } finally {
            VolleyManager.getInstance().getRequestQueue().removeRequestFinishedListener(listener);
        }
        // The uploaded photo names the user id stored by signIn.
        assertEquals(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("id", null), posts.get(0).getString("user_id"));
    }

    /** Where the media store refuses the picture (no storage permission), a share entry and the save entry say so. */
    @Test
    public void aPictureTheMediaStoreRefusesIsReported() throws Exception {
        ResolveInfo instagram = new ResolveInfo();
        instagram.activityInfo = new ActivityInfo();
        instagram.activityInfo.packageName = "com.instagram.android";
        instagram.activityInfo.name = "com.instagram.share.ShareHandlerActivity";
        // Gives the share intent a resolving activity, so entry 1 tries to save and share rather
        // than open the store.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), instagram);
        // Replaces the media provider for the run, so inserts succeed but the picture cannot be
        // written.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        final EditActivityV2 activity = start(7);
        RecyclerView icons = (RecyclerView) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView();
        // Entry 8 is the save entry and entry 1 the share entry; both must report the failure
        // instead of starting anything.
        for (int entry : new int[]{8, 1}) {
            icons.getChildAt(entry).findViewById(R.id.imageView).performClick();
            assertNull(shadowOf(app).getNextStartedActivity());
            waitFor(() -> {
                TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
                return snackbar != null && "The picture could not be saved.".contentEquals(snackbar.getText());
            });
        }
    }

    /** Takes the picture's row, then cannot open it for writing. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Each insert returns the given uri with "/1" appended; openFile is not overridden, so
         * ContentProvider's default throws FileNotFoundException when the picture is opened.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 1; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    EditActivityV2 start(int steps) throws Exception {
        // pagesId is passed as a string, while stepSize is an int.
        Intent intent = new Intent(app, EditActivityV2.class).putExtra("worksId", works.getId())
                .putExtra("pagesId", "102").putExtra("stepSize", steps);
        final EditActivityV2 activity = Robolectric.buildActivity(EditActivityV2.class, intent).setup().get();
        // The preview is set asynchronously once the page renders, so the activity is returned
        // only after that.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.imageView)).getDrawable() != null);
        return activity;
    }

    JSONObject photo(long id) throws Exception {
        String user = app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("id", null);
        // Lists all photos of the signed-in user and searches them one by one for the id.
        JSONArray photos = Backend.call("GET", API + "users/" + user + "/photos.json?auth_token=" + Backend.token(), null).getJSONArray("photos");
        for (int i = 0; i < photos.length(); i++) {
            if (photos.getJSONObject(i).getLong("id") == id) {
                return photos.getJSONObject(i);
            }
        }
        // Fails the test when the server has no photo with that id.
        throw new AssertionError("no photo " + id);
    }

    static Bitmap rendered(EditActivityV2 activity) throws Exception {
        // resultBitmap is private, so it is read by reflection.
        Field f = EditActivityV2.class.getDeclaredField("resultBitmap");
        f.setAccessible(true);
        return (Bitmap) f.get(activity);
    }

}
