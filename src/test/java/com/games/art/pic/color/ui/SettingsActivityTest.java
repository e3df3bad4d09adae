/*
 * Robolectric test of SettingsActivity, opened through MainActivity's settings menu item, and the
 * intents its rows start. Without a purchase the change-subscription row stays hidden, support
 * opens a mail with the user's name and id, and manage opens the store's subscriptions page. After
 * a yearly purchase is recorded, a fresh MainActivity leads to a visible change row that opens
 * IabActivity in settings mode. tap() is shared with PagesActivityTest, and tearDown resets the
 * static billing and label state.
 */
package com.games.art.pic.color.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.games.art.pic.color.Backend;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.iba.util.IabHelper;
import com.games.art.pic.color.iba.util.Purchase;
import com.games.art.pic.color.ui.activity.IabActivity;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.activity.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Runs after every test, including a failed one, so a recorded purchase, the label or the
     * server's subscription never carry over to the next test.
     */
    @After
    public void tearDown() throws Exception {
        IabHelper.clearPurchases();
        ColoryApplication.label = "";
        IabActivityTest.setServerSubscription(0);
    }

    /**
     * Robolectric only records started intents, so the intent captured from the menu click is
     * built into a real SettingsActivity here.
     */
    static SettingsActivity openFromMenu(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Lets the previous tap's debounce end first. */
    static Intent tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensSubscriptionWithSettingsHidesChangeAndMailsSupport() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication());
        // The "userinfo" preferences hold the username and id that the mail body must repeat.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        ColoryApplication.label = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        SettingsActivity settings = openFromMenu(main);
        assertEquals(View.GONE, settings.findViewById(R.id.changeSub).getVisibility());
        Intent mail = tap(settings, R.id.support);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        // The double space and the bracketed note are part of the exact expected subject.
        assertEquals("Best Coloring Book Art  1.0 for Android(English Support Only)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Searching with the surrounding newlines makes each field a whole line of the body; the
        // body is the failure message.
        assertTrue(body, body.contains("\nUsername:" + prefs.getString("username", null) + "\n"));
        assertTrue(body, body.contains("\nUserId:" + prefs.getString("id", null) + "\n"));
        assertTrue(tap(settings, R.id.manageSub).getDataString().contains("/account/subscriptions?package="));

        // A plan held in the store: the next start finds it.
        IabHelper.recordPurchase(new Purchase("subs", "{\"productId\":\"SKUDETAIL.yearly\"}", "sig"));
        // A new MainActivity is built so its start finds the purchase; the settings screen then
        // shows the change row.
        settings = openFromMenu(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.changeSub).getVisibility());
        Intent change = tap(settings, R.id.changeSub);
        assertEquals(IabActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra("settings", false));
        IabActivity iab = Robolectric.buildActivity(IabActivity.class, change).setup().get();
        assertTrue(IabActivityTest.text(iab, R.id.title).startsWith("CHANGE "));
        // The yearly button, the plan recorded above, is hidden on the change screen.
        assertEquals(View.GONE, iab.findViewById(R.id.purchase_year).getVisibility());
    }
}
