/*
 * An Application subclass that sets up process-wide state once, in onCreate: the LitePal database,
 * a Timber tree, the "userinfo" preferences, texture sizing from heap and screen width, Facebook
 * events, ads and AppMetrica. The texture figures live in static fields and are copied into
 * FilterUtils, so code that reads them must run after onCreate. It also keeps a list of live
 * activities. Callers register them with addActivity and close them with removeActivity or
 * finishActivity. getInstance returns the singleton.
 */
package com.games.art.pic.color;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.games.art.pic.color.util.ads.AdmobHelper;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.util.FilterUtils;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

import timber.log.Timber;

public class ColoryApplication extends LitePalApplication {

    /**
     * Overwritten in onCreate, where it becomes either 2048 or the screen width in pixels.
     */
    public static int textureSize = 2048;
    public static int screenWidth;
    public static float aspectRatio;
    public static int referenceHeight = 1080;
    public static float textureScale;//textureSize/screenWidth
    public static String label = "";
    /**
     * Assigned in onCreate, so getInstance returns null before that runs.
     */
    private static ColoryApplication instance;
    private static AppEventsLogger facebookLogger;
    private SharedPreferences prefs;
    /**
     * Holds each registered activity once, in registration order. Lookups compare exact runtime
     * classes, so a subclass instance never matches its parent's Class.
     */
    private List<Activity> activities = new LinkedList<>();

    public static ColoryApplication getInstance() {
        return instance;
    }

    public static AppEventsLogger getFacebookLogger() {
        return facebookLogger;
    }

    //Appmetrica来分析用户行为
    private void initializeAppmetrica() {

        // Создание расширенной конфигурации
        String apiKey = "YOUR_APPMETRICA_API_KEY";
        // The config is built from the key alone, with no other builder options set.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(apiKey).build();
        // Инициализация
        YandexMetrica.activate(getApplicationContext(), config);
        // Автоматическое отслеживание
        YandexMetrica.enableActivityAutoTracking(this);
    }

    /**
     * Returns the first registered activity whose class equals the argument. Returns null when
     * none matches or the argument is null.
     */
    public Activity findActivity(Class<?> activity) {
        Activity finded = null;
        for (Activity ins : activities) {
            if (ins.getClass().equals(activity)) {
                finded = ins;
                break;
            }
        }
        return finded;
    }

    public void addActivity(Activity activity) {
        readActivityName(activity);
        // contains relies on Activity equality, which is reference identity, so the same instance
        // is never added twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, after the base context is attached and before onCreate. This
        // lets classes in secondary dex files load during the library setup in onCreate.
        MultiDex.install(this);
    }

    public void removeActivity(Activity activity) {
        // Only a registered activity is removed and finished; null or unregistered activities are
        // left running.
        if (activity != null && activities.contains(activity)) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> activity) {
        Activity finded = null;
        // Unlike findActivity, this loop doesn't break. With several instances of one class
        // registered, only the last one is removed and finished.
        for (Activity ins : activities) {
            if (ins.getClass().equals(activity)) {
                finded = ins;
            }
        }
        if (finded != null) {
            removeActivity(finded);
        }
    }

    /**
     * Returns null until the key is written. prefs is null before onCreate assigns it.
     * Not named getUserId, which the platform's Context declares with an int result.
     */
    public String getUserIdString() {
        return prefs.getString("id", null);
    }

    /**
     * Reads the "token" key from the same preferences as getUserIdString; null until it is
     * written.
     */
    public String getToken() {
        return prefs.getString("token", null);
    }

    public String getUsername() {
        return prefs.getString("username", null);
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    @Override
    public void onCreate() {
        LitePal.initialize(this);
        // getDatabase opens or creates the database now, before anything below can query it.
        LitePal.getDatabase();

        Timber.plant(new CrashLogTree());
        ColoryApplication.screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // instance and prefs are set early, so getInstance and the preference getters work for the
        // rest of startup.
        instance = this;
        prefs = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // The byte count is divided into megabytes as a long, so no heap size wraps.
        if (Runtime.getRuntime().maxMemory() / 1024 / 1024 >= 196) {
            ColoryApplication.textureSize = 2048;
        } else {
            // With under 196 MB of heap the texture is one screen width wide, which makes
            // textureScale exactly 1.0.
            ColoryApplication.textureSize = ColoryApplication.screenWidth;
        }
        Log.e("ColoryApplication", "onCreate: " + ColoryApplication.textureSize);
        // FilterUtils gets a copy of the primitive value, so a later change to textureSize here
        // does not reach it.
        FilterUtils.textureSize = ColoryApplication.textureSize;
        // The float cast avoids integer division. With screenWidth 1080, 2048 / 1080 as ints gives
        // 1, while this gives about 1.896.
        ColoryApplication.textureScale = ColoryApplication.textureSize / (float) ColoryApplication.screenWidth;
        ColoryApplication.aspectRatio = 1.1636363F;
        // The SDK is initialised before activateApp and newLogger are called.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this, getResources().getString(R.string.facebook_app_id));
        facebookLogger = AppEventsLogger.newLogger(this);
        super.onCreate();
        AdmobHelper.initialise(this);
        initializeAppmetrica();
    }

    public void readActivityName(Activity activity) {
        String name = activity.getClass().getName();
    }

    /**
     * A tree that discards all log messages.
     */
    private class CrashLogTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
        }
    }
}
