/*
 * Robolectric tests, run with native graphics so Bitmap pixels hold real values, that drive the
 * editor's effect step through AppDriver. Each effect test first builds a 40 by 30 red and blue
 * picture, loads it and opens the effect step. It then picks effects, moves bars or confirms a
 * dialog, runs the queued background tasks, and reads pixels of previewBitmap and the values kept
 * in AppState.effectParams. A separate test checks that the gallery button is gated by the storage
 * permission.
 */
package real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import common.AppState;
import vila.android.premium.photo.R;

/** The outside libraries' stand-ins, as WorkFragment uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibrariesTest {
    /**
     * Effect images are picked by list index: 5 greys the picture, 4 blurs it with the value bar,
     * and 7 is another bar effect; the bar is shared, so switching back must restore what each
     * effect last held.
     */
    @Test
    public void cpuEffectsWorkOnThePictureAndBlurKeepsTheBarValue() throws Exception {
        WorkFragment fragment = openEffects();

        // Gray: the background part alone, because onPostExecute recycles the preview.
        AppDriver.click(fragment.effectImages.get(5));
        AppDriver.tasks.runAll();
        // (0, 0) lies in the red half and (39, 29), the last pixel, in the blue half, so each
        // source colour is checked for its own grey level.
        assertEquals(Color.rgb(76, 76, 76), fragment.previewBitmap.getPixel(0, 0));
        assertEquals(Color.rgb(29, 29, 29), fragment.previewBitmap.getPixel(39, 29));
        // Idle comes only after the reads, so main-thread work on the result runs after the pixels
        // were checked.
        AppDriver.idle();

        AppDriver.click(fragment.effectImages.get(4));
        AppDriver.finishTasks();
        // Work queued by picking the blur is finished first, so the runAll that follows covers the
        // render for the released bar.
        release(fragment.valueSeekBar, 40);
        AppDriver.tasks.runAll();
        // Progress 40 blurs with radius 6: red reaches 5 pixels past the edge, not 8.
        assertTrue(Color.red(fragment.previewBitmap.getPixel(25, 15)) > 0);
        // Pure blue here bounds the spread of red from above, while the check at x = 25 bounds it
        // from below.
        assertEquals(Color.BLUE, fragment.previewBitmap.getPixel(28, 15));
        AppDriver.idle();
        // The list keeps the blur radius 6.0, not the bar's progress of 40.
        assertEquals(Arrays.asList(6.0f), AppState.effectParams[4]);

        AppDriver.click(fragment.effectImages.get(7));
        AppDriver.finishTasks();
        // Picking another bar effect moves the shared valueSeekBar to that effect's value, 128
        // here.
        assertEquals(128, fragment.valueSeekBar.getProgress());
        AppDriver.click(fragment.effectImages.get(4));
        // Back on the blur the bar shows 40 again, read right after the click with no task run, so
        // the bar is set as the effect is picked.
        assertEquals(40, fragment.valueSeekBar.getProgress());
    }

    /**
     * Confirming the dialog shows the progress dialog while the render waits in the queue;
     * finishing the tasks hides it and swaps in a new preview.
     */
    @Test
    public void brightnessContrastRendersThroughThePipelineAndReopensWhereLeft() throws Exception {
        WorkFragment fragment = openEffects();
        AppDriver.click(fragment.effectImages.get(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        release((SeekBar) dialog.findViewById(R.id.brightness_seek), 150);
        release((SeekBar) dialog.findViewById(R.id.contrast_seek), 50);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Checked before finishTasks: the render is still queued, so the progress dialog must be
        // up.
        assertTrue(fragment.progressDialog.isShowing());
        Bitmap before = fragment.previewBitmap;

        AppDriver.finishTasks();
        assertFalse(fragment.progressDialog.isShowing());
        // The pipeline filter base shown here hands each target a copy of the frame and runs no
        // shader, so the preview is a new object whose red corner keeps its colour.
        assertNotSame(before, fragment.previewBitmap);
        assertEquals(Color.RED, fragment.previewBitmap.getPixel(0, 0));
        // Bars at 150 and 50 give 150 / 100 - 1 = 0.5 and 50 * 4 / 100 = 2.0, the values the
        // brightness and contrast filter class adds to its param list.
        assertEquals(Arrays.asList(0.5f, 2.0f), AppState.effectParams[1]);

        AppDriver.click(fragment.effectImages.get(1));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(150, ((SeekBar) dialog.findViewById(R.id.brightness_seek)).getProgress());
        assertEquals(50, ((SeekBar) dialog.findViewById(R.id.contrast_seek)).getProgress());
    }

    /**
     * Permission state is set on the shadow application before each click, and the same button is
     * pressed twice, once denied and once granted.
     */
    @Test
    public void galleryNeedsTheStoragePermission() {
        AllInOneActivity activity = AppDriver.start(false);
        WorkFragment fragment = AppDriver.fragment(activity);
        ShadowActivity shadow = shadowOf(activity);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(fragment.galleryButton);
        assertEquals(activity.getString(R.string.permission_denied_open_gallery), ShadowToast.getTextOfLatestToast());
        // While denied, only the toast appears and nothing is started for a result.
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(fragment.galleryButton);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked image comes back to onActivityResult under request code 2, so a change here
        // must be matched where the result is handled.
        assertEquals(2, pick.requestCode);
    }

    /** Loads a 40 x 30 picture, red left of x = 20 and blue from there, and opens the effect step. */
    private static WorkFragment openEffects() throws Exception {
        AllInOneActivity activity = AppDriver.start(false);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Offset 0 and a stride of 20, equal to the width, make the 600 values fill columns 0 to
        // 19 of all 30 rows; the rest keeps the blue from eraseColor.
        picture.setPixels(redColumns(20 * 30), 0, 20, 0, 0, 20, 30);
        AppDriver.loadPicture(activity, picture);
        WorkFragment fragment = AppDriver.fragment(activity);
        AppDriver.click(fragment.effectStepIcon);
        // Background work queued by opening the step is run to the end, so every test starts from
        // a settled effect step.
        AppDriver.finishTasks();
        return fragment;
    }

    /**
     * Returns a flat array of count red pixels; the column layout comes only from the stride the
     * caller gives setPixels.
     */
    private static int[] redColumns(int count) {
        int[] pixels = new int[count];
        Arrays.fill(pixels, Color.RED);
        return pixels;
    }

    /** Moves a bar and lets go of it, as a drag ends. */
    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // SeekBar.setProgress reports no end of touch, so onStopTrackingTouch is called by hand
        // through the listener Robolectric recorded, as a finished drag would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppDriver.idle();
    }
}
