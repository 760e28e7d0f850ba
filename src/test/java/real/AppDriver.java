/*
 * Drives AllInOneActivity under Robolectric as a user would. start routes AsyncTasks into a paused
 * executor, stores the tutorial flag and builds the activity. idle advances the main looper, and
 * finishTasks alternates between running queued tasks and idling until nothing is left. pick walks
 * the gallery request and then the AdjustBackgroundActivity round trip. The static tasks field is
 * shared by all helpers, so start must run before finishTasks.
 */
package real;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import common.Prefs;

/**
 * Drives the app as a user does, for the tests: start, pick a picture in the gallery, let the
 * background tasks finish.
 */
class AppDriver {
    /**
     * Null until start runs, and replaced by each later start.
     */
    static PausedExecutorService tasks;

    /**
     * Starts the app; with tutorial false, the start-up notice is switched off first, as its
     * "don't show" box does.
     */
    static AllInOneActivity start(boolean tutorial) {
        tasks = new PausedExecutorService();
        // AsyncTasks now wait in tasks instead of running, so a test decides when background work
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the activity reads it during
        // setup.
        Prefs.preferences(app).edit().putBoolean(Prefs.KEY_SHOW_TUTORIAL, tutorial).commit();
        AllInOneActivity activity = Robolectric.buildActivity(AllInOneActivity.class).setup().get();
        idle();
        return activity;
    }

    static WorkFragment fragment(AllInOneActivity activity) {
        return activity.workFragment;
    }

    static void idle() {
        // Runs main-looper messages due within the next second, including short delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Runs the queued background tasks and then what they post to the main thread.
     */
    static void finishTasks() {
        // Loops because a task's result on the main thread can queue another task; it stops only
        // when runAll leaves the queue empty.
        do {
            tasks.runAll();
            idle();
        } while (tasks.hasQueuedTasks());
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Picks the picture in the gallery with the storage permission granted, and hands the
     * gallery's answer through AdjustBackgroundActivity back to the editor.
     */
    static void loadPicture(AllInOneActivity activity, Bitmap picture) throws Exception {
        // The picture is written as a PNG to a real cache file, so the gallery answer can carry a
        // file Uri the app can open.
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(activity, Uri.fromFile(file));
    }

    static void pick(AllInOneActivity activity, Uri uri) {
        // The permission is granted before the click, so the gallery request goes out instead of a
        // permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(fragment(activity).galleryButton);
        ShadowActivity shadow = shadowOf(activity);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Answers the GET_CONTENT request with the picked Uri as its data.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        Intent adjust = shadow.getNextStartedActivityForResult().intent;
        // The adjust screen is built from the exact intent the editor started, and its own result
        // code is forwarded to the editor with no data.
        Activity adjustActivity = Robolectric.buildActivity(AdjustBackgroundActivity.class, adjust).setup().get();
        shadow.receiveResult(adjust, shadowOf(adjustActivity).getResultCode(), null);
        idle();
    }
}
