/*
 * Builds store links from the app's package name or a search keyword and sends each through one
 * launcher, openStore, which picks between the store app's link and the web link.
 */
package com.games.art.pic.color.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store's pages: the app's own page, its subscriptions page, and a search for a share
 * target that is not installed. The store app's market: link is used when something handles it,
 * otherwise the store's web address.
 */
public class RateUtil {

    public static void rateApp(Context context) {
        openStore(context, "market://details?id=" + context.getPackageName(),
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static void cancelSubscription(Context context) {
        // The same web link is passed for both, so the subscriptions page always opens through
        // whatever handles https links.
        String url = "https://play.google.com/store/account/subscriptions?package=" + context.getPackageName();
        openStore(context, url, url);
    }

    /**
     * keyword is the share target's name part (as in "instagram"), so the store is searched for it.
     */
    public static void handleMissingApp(Context context, String keyword) {
        // Uri.encode keeps spaces and & in the keyword from breaking the query; for example "my
        // app" becomes my%20app.
        openStore(context, "market://search?q=" + Uri.encode(keyword),
                "https://play.google.com/store/search?q=" + Uri.encode(keyword) + "&c=apps");
    }

    private static void openStore(Context context, String marketUrl, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        // resolveActivity returns null when no installed app handles the market: link.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
