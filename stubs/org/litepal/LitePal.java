package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for LitePal's entry point (LitePal is not served): opens the app's SQLite database,
 * whose tables {@link org.litepal.crud.DataSupport} makes from the model classes.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            // The name is fixed here, where LitePal reads the database name and version from
            // litepal.xml.
            database = context.openOrCreateDatabase("colory.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
