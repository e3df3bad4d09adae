/*
 * Returns a random UUID as an uppercase string and logs it at debug level.
 */
package com.games.art.pic.color.util;

import android.util.Log;

import java.util.UUID;

public class UuidUtils {

    public static String randomUuid(){
        UUID uuid = UUID.randomUUID();
        String uniqueId = uuid.toString().toUpperCase();
        Log.d("UUID:","----->UUID"+uuid);
        return uniqueId;
    }

}
