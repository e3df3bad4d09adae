/*
 * Checks the application object's start-up values and its list of tracked activities under
 * Robolectric. The first test reads static fields set when the application is created and confirms
 * the database is open; the second adds, finds, finishes and removes plain activities to pin down
 * how duplicates and class lookups behave.
 */
package com.games.art.pic.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.util.FilterUtils;

@RunWith(RobolectricTestRunner.class)
public class ColoryApplicationTest {

    @Test
    public void startsWithTextureFiguresAndTheDatabase() {
        ColoryApplication app = (ColoryApplication) RuntimeEnvironment.getApplication();
        // The singleton accessor returns the instance Robolectric created.
        assertSame(app, ColoryApplication.getInstance());
        // The tests' heap (4 GiB, see the pom) is well over 196 MB.
        assertEquals(2048, ColoryApplication.textureSize);
        // The application copies its texture size into FilterUtils, so both statics must match.
        assertEquals(ColoryApplication.textureSize, FilterUtils.textureSize);
        // The scale is textureSize divided by screenWidth as a float; with a width of 1024 it
        // would be 2.0.
        assertEquals(ColoryApplication.textureSize / (float) ColoryApplication.screenWidth,
                ColoryApplication.textureScale, 1e-6);
        assertTrue(org.litepal.LitePal.getDatabase().isOpen());
    }

    @Test
    public void tracksActivitiesInOrder() {
        ColoryApplication app = (ColoryApplication) RuntimeEnvironment.getApplication();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        Activity untracked = Robolectric.buildActivity(Activity.class).create().get();
        app.addActivity(first);
        // first is added twice, so the list holds a duplicate entry.
        app.addActivity(first);
        app.addActivity(second);

        // Lookup by class returns the earliest matching entry; a class that is not an activity
        // matches nothing.
        assertSame(first, app.findActivity(Activity.class));
        assertNull(app.findActivity(ColoryApplication.class));

        // Finishing by class finished second while first kept running.
        app.finishActivity(Activity.class);
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());

        // Removing an activity that was never added finishes nothing.
        app.removeActivity(untracked);
        assertFalse(untracked.isFinishing());
        app.removeActivity(first);
        // Removing a tracked activity finishes it, and afterwards no tracked activity of the class
        // remains.
        assertTrue(first.isFinishing());
        assertNull(app.findActivity(Activity.class));
    }
}
