/*
 * Builds the server URLs for the current user and for reporting a photo, taking the user id from
 * the application singleton and the photo id from its preferences.
 */
package com.games.art.pic.color.network;

import com.games.art.pic.color.ColoryApplication;

public class ApiUrls {


    /**
     * These user URLs read the user id once, when the class is first initialised, so each keeps
     * the id the application returned at that moment.
     */
    public static final String addPurchaseUrl = "https://api.paintbook.example/api/v2/users/"+getUserId()+"/addpurchase.json";
    public static final String subscriptionUrl = "https://api.paintbook.example/api/v2/users/"+getUserId()+"/subscriptionforandroid.json";
    public static String userUrl = "https://api.paintbook.example/api/v2/users/"+getUserId()+".json";
    public static String photosUrl = "https://api.paintbook.example/api/v2/users/"+getUserId()+"/photos.json";
    public static String likesUrl = "https://api.paintbook.example/api/v2/users/"+getUserId()+"/likes.json";


    private static String getUserId() {
        return ColoryApplication.getInstance().getUserIdString();
    }
    /**
     * Rebuilt on every call, so it uses the photoId preference current at that time; with nothing
     * stored the id is 0, giving .../photos/0/report.json.
     */
    public static String reportUrl() {
        return "https://api.paintbook.example/api/v2/photos/"+getPhotoId()+"/report.json";
    }
    private static int getPhotoId() {
        return ColoryApplication.getInstance().getPreferences().getInt("photoId", 0);
    }

}
