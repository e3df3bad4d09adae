/*
 * Drives the whole app as a Robolectric test: it starts the API server through Backend, reports
 * OpenGL ES 2.0 support to the app, launches WelcomeActivity and then follows the activities the
 * app starts. For each screen it pumps the main looper for a fixed time and renders the window's
 * decor view into a 1080x1920 PNG named by visit number and class name. Each pass takes one intent
 * off the application's queue of started activities and builds that activity from it with its
 * extras. The walk ends when the queue is empty after a screen settles.
 */
package com.games.art.pic.color;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.games.art.pic.color.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program: the API server stand-in, then the app from its launcher activity under
 * Robolectric, which plays the host's part only: it runs the main looper, starts each activity
 * the app asks for, and saves a PNG of each screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Each screen gets this long, about 8 s, of looper pumping before its picture is taken, so a
     * slower network answer would be missed.
     */
    private static final long SETTLE_MILLIS = 8000;

    @Test
    public void start() throws Exception {
        Backend.start();
        ConfigurationInfo gles = new ConfigurationInfo();
        // The high 16 bits hold the major version, so the app sees an OpenGL ES 2.0 device when it
        // queries the activity manager.
        gles.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles);
        File screens = new File("target/screens");
        screens.mkdirs();
        // setup runs create, start, resume and the following lifecycle steps, so the screen is
        // visible before it settles.
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int screen = 1; activity != null; screen++) {
            settle();
            save(activity, new File(screens, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            // Each call removes one intent from the shadow queue, so every started activity is
            // followed exactly once, in start order.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Runs the main looper while the app's network answers come back. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper, including network callbacks posted since
            // the last pass; the sleep lets background threads deliver more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The view is measured and laid out at a fixed size first, since the window has no real
        // display to size it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
