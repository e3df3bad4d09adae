/*
 * Checks the subscription screen against the test server and the in-process purchase recorder.
 * Plans stored by the main screen set the weekly prices shown, and a purchase counts only once it
 * is recorded. A paid purchase is saved both in the userinfo preferences and on the server.
 * Recorded purchases, the application label and the server subscription outlive a single test, so
 * setUp and tearDown reset them. GPUColorActivityTest also uses setServerSubscription.
 */
package com.games.art.pic.color.ui;

import static com.games.art.pic.color.Backend.API;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.games.art.pic.color.Backend;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.iba.util.IabHelper;
import com.games.art.pic.color.iba.util.Purchase;
import com.games.art.pic.color.ui.activity.IabActivity;
import com.games.art.pic.color.ui.activity.MainActivity;
import com.games.art.pic.color.ui.activity.PagesActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IabActivityTest {
    /**
     * The userinfo preferences, which hold the confirmed subscription and the user id.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Backend.signIn(RuntimeEnvironment.getApplication());
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        ColoryApplication.label = "";
    }

    @After
    public void tearDown() throws Exception {
        IabHelper.clearPurchases();
        ColoryApplication.label = "";
        // Runs after every test, including failed ones, so the next test starts unsubscribed.
        setServerSubscription(0);
    }

    /** Sets the run user's subscription on the server as the store's purchase data would (0: cancelled). */
    static void setServerSubscription(int status) throws Exception {
        // Maps the wanted status onto purchaseState: status 1 sends 0 and any other status sends
        // 1, so setServerSubscription(0) sends purchaseState 1.
        String purchase = new JSONObject().put("productId", "SKUDETAIL.monthly").put("purchaseState", status == 1 ? 0 : 1).toString();
        // PUTs the purchase data to the run user's record, authorised by the current token.
        Backend.call("PUT", API + "users/" + ColoryApplication.getInstance().getUserIdString() + ".json",
                new JSONObject().put("auth_token", Backend.token()).put("purchase_data", purchase).toString());
    }

    int serverSubscription() throws Exception {
        // Reads subscriptionstatus from user_data in the server's record for the user id stored in
        // preferences.
        return WelcomeActivityTest.user(prefs.getString("id", null), Backend.token()).getJSONObject("user_data").getInt("subscriptionstatus");
    }

    /** Opens the subscription screen from the main screen, which stores the plans first. */
    static IabActivity openFromMain() {
        // The main screen must be set up first because it stores the plans the subscription screen
        // reads.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startIabActivity();
        return Robolectric.buildActivity(IabActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePlansPricedPerWeek() {
        IabActivity iab = openFromMain();
        assertEquals("$1.99/week", text(iab, R.id.price_week));
        assertEquals("$1.49/week", text(iab, R.id.price_month));
        assertEquals("$0.76/week", text(iab, R.id.price_year));
    }

    @Test
    public void onlyAPaidPurchaseIsConfirmedStoredAndReturned() throws Exception {
        IabActivity iab = openFromMain();
        SettingsActivityTest.tap(iab, R.id.purchase_month);
        // No purchase is recorded yet, so the tap cancels and nothing is stored locally or on the
        // server.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(iab).getResultCode());
        assertFalse(prefs.contains("subscription"));
        assertEquals(0, serverSubscription());

        IabHelper.recordPurchase(new Purchase("subs", "{\"productId\":\"SKUDETAIL.monthly\",\"autoRenewing\":true}", "sig"));
        SettingsActivityTest.tap(iab, R.id.purchase_month);
        // With a recorded purchase, confirmation is asynchronous, so the result code is polled
        // until it is 1633.
        Backend.waitFor(() -> shadowOf(iab).getResultCode() == 1633);
        assertEquals(1, prefs.getInt("subscription", 0));
        assertEquals(1, serverSubscription());

        // Held now: the next visit hides the plan and refreshes it through the user update.
        setServerSubscription(0);
        IabActivity again = openFromMain();
        assertEquals(View.GONE, again.findViewById(R.id.purchase_month).getVisibility());
        Backend.waitFor(() -> shadowOf(again).getResultCode() == 1633);
        assertEquals(1, serverSubscription());
    }

    @Test
    public void withoutStoredPlansTheScreenClosesWithItsMessage() {
        Intent book = new Intent(RuntimeEnvironment.getApplication(), PagesActivity.class).putExtra("bookId", 37);
        // Opened from a book's pages screen instead of the main screen, so no plans have been
        // stored.
        PagesActivity pages = Robolectric.buildActivity(PagesActivity.class, book).setup().get();
        pages.openIab();
        IabActivity iab = Robolectric.buildActivity(IabActivity.class, shadowOf(pages).getNextStartedActivityForResult().intent).setup().get();
        // The screen finishes during setup and leaves an alert showing its error message.
        assertTrue(iab.isFinishing());
        assertEquals("Failed to connection Google Service.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
