/*
 * Robolectric tests of WelcomeActivity's start-up, checked against the server through
 * Backend.call. With no token a new user is registered, its id, username and token are stored in
 * the "userinfo" preferences, and MainActivity opens. A returning user has pagecount and
 * subscription copied from the server's user record. When registration cannot reach the server, a
 * retry dialog appears and its button closes the screen without opening MainActivity.
 */
package com.games.art.pic.color.ui;

import static com.games.art.pic.color.Backend.API;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.games.art.pic.color.Backend;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.activity.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a signed-in user, whose id and token the tests then read from
        // these preferences.
        Backend.signIn(RuntimeEnvironment.getApplication());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    /**
     * Fetches users/<id>.json with the token as auth_token, so the tests can compare what was
     * stored with the server's own record.
     */
    static JSONObject user(String id, String token) throws Exception {
        return Backend.call("GET", API + "users/" + id + ".json?auth_token=" + token, null);
    }

    /**
     * The wait is needed because MainActivity starts only after the server answers, not during
     * setup. Opening Main must also finish the welcome screen.
     */
    static void opensMain() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Backend.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void newUserIsRegisteredAndStored() throws Exception {
        String runUser = prefs.getString("id", null);
        // Without token and id the app has no user, and commit writes this synchronously before
        // the activity reads it.
        prefs.edit().remove("token").remove("id").commit();
        opensMain();
        String id = prefs.getString("id", null);
        assertNotEquals(runUser, id);
        // The username is "user" plus the new id; id 42 would give "user42".
        assertEquals("user" + id, prefs.getString("username", null));
        // Asking the server with the stored token proves the token belongs to the stored id.
        assertEquals(Integer.parseInt(id), user(id, prefs.getString("token", null)).getJSONObject("user_data").getInt("id"));
    }

    @Test
    public void returningUserInfoIsStored() throws Exception {
        // The stale 5 can only be replaced by a write from the server's answer, so the assertion
        // below checks that write.
        prefs.edit().putInt("subscription", 5).commit();
        opensMain();
        JSONObject info = user(prefs.getString("id", null), Backend.token());
        assertEquals(info.getInt("pagecount"), prefs.getInt("pagecount", -1));
        assertEquals(info.getJSONObject("user_data").getInt("subscriptionstatus"), prefs.getInt("subscription", -1));
        // The default true means the test passes only if false was actually stored.
        assertFalse(prefs.getBoolean("needverify", true));
    }

    @Test
    public void failedRegistrationOffersRetryAndOkCloses() throws Exception {
        prefs.edit().remove("token").commit();
        // Nothing listens on this machine's port 9: the registration cannot reach the server.
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", "9");
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Retry after checking your connection.", shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            // Runs the finish that the button click posted before checking it.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(welcome.isFinishing());
            // Null means the failed start never went on to MainActivity.
            assertNull(shadowOf(welcome).getNextStartedActivity());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}
