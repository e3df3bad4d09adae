/*
 * Exercises the inspiration tab of the home screen against the test server. Spinner position 0
 * shows popular photos, 1 the explore feed and 2 the mandala feed. Each list is read from the
 * adapter by reflection and compared with the server's own answers. Tests page through lists by
 * scrolling to the end, like, report and delete photos, and follow the colour button to its
 * dialogs and screens. Photos are published once per run into static fields. Comparisons are
 * narrowed to kept ids, because other users can add photos to the shared server between reads.
 */
package com.games.art.pic.color.ui;

import static com.games.art.pic.color.Backend.API;
import static com.games.art.pic.color.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.games.art.pic.color.Backend;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.network.result.ExploreMandalaResult;
import com.games.art.pic.color.network.result.InspirationListResult;
import com.games.art.pic.color.ui.activity.*;
import com.games.art.pic.color.ui.adapter.InspirationRecyclerViewAdapter;
import com.games.art.pic.color.ui.fragment.HomeInspirationFragment;
import com.google.gson.*;

import org.json.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class InspirationListsTest {
    /**
     * Set by the first setUp and reused by later tests in the same run, so the twelve photos are
     * published only once.
     */
    static int mandalaPhoto, lockedPhoto;
    /** Seed photos and this user's, which no one else deletes. */
    static final Set<Integer> kept = new HashSet<>(Arrays.asList(1, 2, 3, 4, 5));
    MainActivity activity;
    HomeInspirationFragment fragment;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication());
        if (mandalaPhoto == 0) {
            // Eleven mandala works, so the mandala list has a second page, and one of a locked page.
            for (int i = 0; i < 11; i++) {
                // Only the last id is kept; the earlier ten only fill the list past one page.
                mandalaPhoto = publish(3701);
            }
            lockedPhoto = publish(103);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.viewPager.setCurrentItem(2);
        // After the pager switches to position 2, instantiateItem hands back the inspiration
        // fragment there.
        fragment = (HomeInspirationFragment) activity.sectionsPagerAdapter.instantiateItem(activity.viewPager, 2);
        list = fragment.getView().findViewById(R.id.recyclerView);
        // Waits for the first list to load, so every test starts with rows.
        waitFor(() -> rows().size() > 0);
    }

    @Test
    public void eachListShowsTheServersPhotosAndLoadsTheNextPageAtItsEnd() throws Exception {
        // Indexed by spinner position, matching show().
        String[] paths = {"explorepopular.json", "explore.json", "exploremandalaphoto.json"};
        for (int shown = 0; shown < 3; shown++) {
            show(shown);
            List<Integer> ids = ids();
            if (shown == 0) {
                // Ranked by likes as the server ranks them now (others' likes may move it: pull
                // again); the next page starts after the last one shown.
                for (int i = 0; i < 3 && !ids().equals(serverIds(paths[0], 0, 0)); i++) {
                    refresh();
                }
                assertEquals(serverIds(paths[0], 0, 0), ids = ids());
                atEnd();
                waitFor(() -> rows().size() > 10);
                // The next page is fetched with the tenth shown id as max_id, and the rows from
                // index 10 on must equal that page.
                assertEquals(serverIds(paths[0], ids.get(9), 0), ids().subList(10, ids().size()));
                continue;
            }
            // The two feeds show ten photos on their first page.
            assertEquals(10, ids.size());
            // Name of the fragment's private cursor field for this list; it becomes 0 once the
            // list has no more pages.
            String maxId = shown == 1 ? "lastMaxId" : "fidgetMaxId";
            // To the list's end.
            for (int pages = 0; pages < 30 && maxId(maxId) != 0; pages++) {
                int before = rows().size();
                atEnd();
                waitFor(() -> rows().size() > before || maxId(maxId) == 0);
            }
            ids = ids();
            assertTrue(ids.size() > 10);
            // A descending TreeSet of the ids equals the list only if they are strictly descending
            // with no duplicates.
            assertEquals(new ArrayList<>(new TreeSet<>(ids).descendingSet()), ids);
            // Server ids from the first shown id (max_id one above it) down to the last shown id,
            // both sides narrowed to kept ids because others' photos may appear or vanish between
            // reads.
            List<Integer> server = serverIds(paths[shown], ids.get(0) + 1, ids.get(ids.size() - 1));
            server.retainAll(kept);
            ids.retainAll(kept);
            assertEquals(server, ids);
            // The list has ended: its last photo has a row of its own, the footer follows.
            assertEquals(0, maxId(maxId));
            // The last row position holds the last photo, and that row has a photo image view.
            assertNotNull(holder(rows().size() - 1).findViewById(R.id.ivItem));
        }
    }

    @Test
    public void likeAndUnlikeChangeTheHeartTheCountAndTheServer() throws Exception {
        show(1);
        // The mandala photo's row in the explore list, with its like count before any tap.
        int row = find(mandalaPhoto), count = rows().get(row).getAsJsonObject().get("likes_count").getAsInt();
        // liked runs 1 then 0: the first click likes and the second unlikes, so the expected count
        // is count + 1, then count.
        for (int liked = 1; liked >= 0; liked--) {
            holder(row).findViewById(R.id.btnLike).performClick();
            final int want = count + liked;
            waitFor(() -> ((TextView) holder(row).findViewById(R.id.likeNum)).getText().toString().equals(String.valueOf(want)));
            JSONObject server = serverPhoto(mandalaPhoto);
            // The server must agree: with 5 likes before, it reads 1/6 after the first click and
            // 0/5 after the second.
            assertEquals(liked + "/" + want, server.getInt("is_liked") + "/" + server.getInt("likes_count"));
            // Drawables are compared by constant state, since each getDrawable call returns a new
            // object.
            assertEquals(activity.getDrawable(liked == 1 ? R.mipmap.btn_heart_push : R.mipmap.btn_heart).getConstantState(),
                    ((ImageView) holder(row).findViewById(R.id.btnLike)).getDrawable().getConstantState());
            // A rebound row keeps one report and one delete item.
            assertEquals(2, ((Toolbar) holder(row).findViewById(R.id.btnMore)).getMenu().size());
        }
    }

    @Test
    public void reportReachesTheServerAndShowsReported() throws Exception {
        for (int shown = 0; shown < 3; shown++) {
            show(shown);
            // Popular uses its first row and the other lists use the mandala photo's row; the
            // report count is read before reporting.
            int row = shown == 0 ? 0 : find(mandalaPhoto), id = ids().get(row), reports = serverPhoto(id).getInt("reports_count");
            Toolbar more = holder(row).findViewById(R.id.btnMore);
            // Delete is offered on one's own photos only (popular's first is others').
            assertEquals(serverPhoto(id).getString("user_username").equals(ColoryApplication.getInstance().getUsername()), more.getMenu().findItem(R.id.delete).isVisible());
            more.getMenu().performIdentifierAction(R.id.report, 0);
            // Waits for both the server's count to rise by one and the Reported snackbar to show.
            waitFor(() -> serverPhoto(id).getInt("reports_count") == reports + 1 && shows("Reported"));
            // Advances the main looper's clock five seconds, so work delayed by this report runs
            // before the next list is shown.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        }
    }

    @Test
    public void deletingOnesOwnPhotoRemovesIt() throws Exception {
        // A freshly published photo is deleted, so other tests' photos stay intact.
        int own = publish(102);
        show(1);
        Toolbar more = holder(find(own)).findViewById(R.id.btnMore);
        assertTrue(more.getMenu().findItem(R.id.delete).isVisible());
        more.getMenu().performIdentifierAction(R.id.delete, 0);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !ids().contains(own));
        // A removed photo is no longer listed, so the lookup returns an older photo with a
        // different id.
        assertNotEquals(own, serverPhoto(own).getInt("id"));
    }

    @Test
    public void colourThisPageOpensTheColouringScreenOrTheMandalaDialog() throws Exception {
        int page = publish(102);
        // Removing the local page row makes the colour button fetch and store the page again.
        DataSupport.deleteAll(Pages.class, "pageId = ?", "102");
        show(1);
        continueDialog(holder(find(page)).findViewById(R.id.btnColor));
        // After Continue, the stored page file must exist and be non-empty.
        assertTrue(new File(DataSupport.where("pageId = ?", "102").findFirst(Pages.class).getUri()).length() > 0);
        Intent colour = shadowOf(activity).getNextStartedActivity();
        // Joining the class name and pageId checks both in one assertion.
        assertEquals(GPUColorActivity.class.getName() + "102", colour.getComponent().getClassName() + colour.getStringExtra("pageId"));

        // A mandala work opens ColorPageDialog, whose Continue goes to the mandala screen.
        show(2);
        continueDialog(holder(find(mandalaPhoto)).findViewById(R.id.btnColor));
        // The mandala screen starts asynchronously after Continue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent mandala = shadowOf(activity).getNextStartedActivity();
        assertEquals(MandalaActivity.class.getName() + "3701", mandala.getComponent().getClassName() + mandala.getStringExtra("pageId"));

        // A locked page opens the subscription screen while unpaid.
        show(1);
        int locked = find(lockedPhoto);
        // The prime badge marks the locked page, and tapping colour goes straight to the
        // subscription screen with no dialog.
        assertEquals(View.VISIBLE, holder(locked).findViewById(R.id.iv_prime).getVisibility());
        holder(locked).findViewById(R.id.btnColor).performClick();
        assertEquals(IabActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void colourWithAPageFileThatIsGoneOpensTheDialogAndEndsTheProgress() throws Exception {
        int page = publish(102);
        ContentValues gone = new ContentValues();
        // Path to a file that is never created in the cache directory.
        gone.put("uri", new File(activity.getCacheDir(), "gone.pdf").getPath());
        for (int shown = 0; shown < 3; shown++) {
            show(shown);
            // A mandala photo (seed photo 4 in popular) and a plain one, which the mandala list lacks.
            for (int photo : shown == 0 ? new int[]{4, 2} : shown == 1 ? new int[]{mandalaPhoto, page} : new int[]{mandalaPhoto}) {
                // Every page row is pointed at the missing file again before each photo, and the
                // rows are rebound to see it, so each tap starts from a page whose file is gone.
                DataSupport.updateAll(Pages.class, gone);
                list.getAdapter().notifyDataSetChanged();
                colourDialog(holder(find(photo)).findViewById(R.id.btnColor));
            }
        }
    }

    @Test
    public void theListKeyedInPreferencesShowsItsRowAndColoursThroughTheDialog() throws Exception {
        ContentValues none = new ContentValues();
        none.putNull("uri");
        // Clears the stored file path of page 102, so colouring must fetch the page.
        DataSupport.updateAll(Pages.class, none, "pageId = ?", "102");
        // One row of one's own, then the footer.
        ColoryApplication.getInstance().getPreferences().edit().putInt("size", 2).putInt("page_id0", 102)
                .putString("name0", ColoryApplication.getInstance().getUsername()).commit();
        // A fresh adapter is bound, so the list is built from the preferences just written.
        list.setAdapter(new InspirationRecyclerViewAdapter(activity));
        holder(0);
        // holder(0) lays the row out, and notifying rebinds it before its menu is checked.
        list.getAdapter().notifyDataSetChanged();
        assertEquals(2, ((Toolbar) holder(0).findViewById(R.id.btnMore)).getMenu().size());

        // Rows bind again while the page downloads; its dialog keeps the title and Continue.
        colourDialog(holder(0).findViewById(R.id.btnColor));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent colour = shadowOf(activity).getNextStartedActivity();
        assertEquals(GPUColorActivity.class.getName() + "102", colour.getComponent().getClassName() + colour.getStringExtra("pageId"));

        ContentValues gone = new ContentValues();
        gone.put("uri", new File(activity.getCacheDir(), "gone.pdf").getPath());
        DataSupport.updateAll(Pages.class, gone, "pageId = ?", "102");
        // With the path pointing at a missing file, the dialog must still come up and no progress
        // may stay showing.
        colourDialog(holder(0).findViewById(R.id.btnColor));
    }

    /**
     * Taps colour while rows bind again, until "Also Color this Page?" shows; no progress dialog is
     * left showing.
     */
    void colourDialog(View colour) throws Exception {
        // Clears the recorded dialogs, so an earlier dialog cannot satisfy the wait.
        ShadowDialog.reset();
        colour.performClick();
        waitFor(() -> {
            // Rebinding on every poll reproduces rows binding again while the page loads.
            list.getAdapter().notifyDataSetChanged();
            Dialog d = ShadowDialog.getLatestDialog();
            // Framework AlertDialogs expose their title through the shadow; other dialogs are read
            // from their alertTitle text view.
            return d != null && d.isShowing() && "Also Color this Page?".equals(String.valueOf(d instanceof AlertDialog
                    ? shadowOf((AlertDialog) d).getTitle() : ((TextView) d.findViewById(R.id.alertTitle)).getText()));
        });
        // The download's progress must have ended by the time the dialog shows.
        assertFalse(MeListsTest.progressShowing());
    }

    /** Publishes this user's work of page pageId. */
    static int publish(int pageId) throws Exception {
        // Uploads a gray photo of the page through MeListsTest and keeps its id so filtering does
        // not drop it.
        int id = MeListsTest.photo(Color.GRAY, pageId);
        kept.add(id);
        return id;
    }

    /** The server's list under path from maxId down to last; popular's one page after maxId. */
    static List<Integer> serverIds(String path, int maxId, int last) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Walks pages by the answer's max_id until it is at or below last; popular answers are
        // single pages, so only one request is made for them.
        for (int max = maxId; ; ) {
            JSONObject o = Backend.call("GET", API + path + "?auth_token=" + Backend.token() + "&max_id=" + max, null);
            boolean popular = o.has("explore_popular");
            JSONArray a = o.getJSONArray(popular ? "explore_popular" : "explore_feed");
            // Rows come newest first, and adding stops at the first id below last: with last 40
            // and a page of 50, 45, 39, only 50 and 45 are added.
            for (int i = 0; i < a.length() && a.getJSONObject(i).getInt("id") >= last; i++) {
                ids.add(a.getJSONObject(i).getInt("id"));
            }
            // The assignment inside the condition updates the cursor only for non-popular answers.
            if (popular || (max = o.getInt("max_id")) <= last) {
                return ids;
            }
        }
    }

    /** Photo id as the server lists it to this user, or the next older one once it is gone. */
    static JSONObject serverPhoto(int id) throws Exception {
        // A max_id of id + 1 makes the photo itself the first row while it is still listed.
        return Backend.call("GET", API + "explore.json?auth_token=" + Backend.token() + "&max_id=" + (id + 1), null)
                .getJSONArray("explore_feed").getJSONObject(0);
    }

    /** Taps colour, then Continue in "Also Color this Page?". */
    static void continueDialog(View colour) throws Exception {
        // Only framework AlertDialogs are looked for here.
        ShadowAlertDialog.reset();
        colour.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Also Color this Page?".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work, so the next screen's start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void show(int position) throws Exception {
        // Changing the spinner reloads the list; the wait ends once refreshing has stopped and
        // rows exist.
        fragment.categorySpinner.setSelection(position);
        waitFor(() -> !fragment.swipeRefresh.isRefreshing() && rows().size() > 0);
    }

    void refresh() throws Exception {
        // Sets the indicator as a pull would, then calls the handler; the load clears the
        // indicator when done.
        fragment.swipeRefresh.setRefreshing(true);
        fragment.onRefresh();
        waitFor(() -> !fragment.swipeRefresh.isRefreshing());
    }

    void atEnd() {
        // The last adapter position includes the footer, and idling lets the scroll trigger the
        // next page load.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown list's rows as its adapter holds them. */
    JsonArray rows() throws Exception {
        // Takes the adapter's first non-null field whose type name ends in Result, converts it to
        // a JSON tree with Gson and returns its explore_popular or explore_feed array; while
        // nothing is loaded, an empty array comes back.
        for (Field f : list.getAdapter().getClass().getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType().getSimpleName().endsWith("Result") && f.get(list.getAdapter()) != null) {
                JsonObject o = new Gson().toJsonTree(f.get(list.getAdapter())).getAsJsonObject();
                return o.getAsJsonArray(o.has("explore_popular") ? "explore_popular" : "explore_feed");
            }
        }
        return new JsonArray();
    }

    List<Integer> ids() throws Exception {
        List<Integer> ids = new ArrayList<>();
        rows().forEach(e -> ids.add(e.getAsJsonObject().get("id").getAsInt()));
        return ids;
    }

    /** The row of photo id, loading further pages until it is there. */
    int find(int id) throws Exception {
        // Scrolls to the end on each poll where the id is still missing, so further pages load
        // until it appears.
        waitFor(() -> {
            if (!ids().contains(id)) {
                atEnd();
            }
            return ids().contains(id);
        });
        return ids().indexOf(id);
    }

    View holder(int position) {
        // Scrolling and idling lay the row out; otherwise findViewHolderForAdapterPosition can
        // return null and the dereference throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    boolean shows(String text) {
        // Looks up the design library's snackbar text view, which is null when no snackbar exists.
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        return snackbar != null && snackbar.isShown() && text.contentEquals(snackbar.getText());
    }

    int maxId(String name) throws Exception {
        // Reads an int field of the fragment by reflection, here the lastMaxId and fidgetMaxId
        // cursors.
        Field f = fragment.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(fragment);
    }

    @Test
    public void feedAnswersWithPagesCanBeSerialized() throws Exception {
        Gson gson = new Gson();
        String query = "?auth_token=" + Backend.token();
        InspirationListResult explore = gson.fromJson(Backend.call("GET", API + "explore.json" + query, null).toString(), InspirationListResult.class);
        ExploreMandalaResult mandalas = gson.fromJson(Backend.call("GET", API + "exploremandalaphoto.json" + query, null).toString(), ExploreMandalaResult.class);
        // A mandala answer carries mandala data on its pages.
        assertNotNull(mandalas.getPages().get(0).getMandala_data());
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        // Java serialization throws if any object reachable from the answers is not Serializable.
        out.writeObject(explore);
        out.writeObject(mandalas);
    }
}
