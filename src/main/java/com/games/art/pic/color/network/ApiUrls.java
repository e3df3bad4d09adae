package com.games.art.pic.color.network;

import com.games.art.pic.color.ColoryApplication;

public class ApiUrls {


    public static final String addPurchaseUrl = "http://api.paintbook.example/api/v2/users/"+getUserId()+"/addpurchase.json";
    public static final String subscriptionUrl = "http://api.paintbook.example/api/v2/users/"+getUserId()+"/subscriptionforandroid.json";
    public static String userUrl = "http://api.paintbook.example/api/v2/users/"+getUserId()+".json";
    public static String reportUrl = "http://api.paintbook.example/api/v2/photos/"+getPhotoId()+"/report.json";
    public static String photosUrl = "http://api.paintbook.example/api/v2/users/"+getUserId()+"/photos.json";
    public static String likesUrl = "http://api.paintbook.example/api/v2/users/"+getUserId()+"/likes.json";


    private static String getUserId() {
        return ColoryApplication.getInstance().getUserIdString();
    }
    private static int getPhotoId() {
        return ColoryApplication.getInstance().getPreferences().getInt("photoId", 0);
    }

}
