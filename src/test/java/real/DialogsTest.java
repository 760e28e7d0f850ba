/*
 * Robolectric tests of the editor's dialogs, each starting from a grey picture loaded through
 * AppDriver. They check that effect dialogs store the moved bar and reopen at it, and that colour
 * pickers feed the mono effect and the brush. They also cover a failing and an oversized gallery
 * pick, and the settings screen's save format reaching the final save. The private helpers open an
 * effect by its index in effectImages, move bars as a finished drag, and press OK and then finish
 * background tasks.
 */
package real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.AppState;
import common.Prefs;
import vila.android.premium.photo.R;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    @Test
    public void effectDialogsRunWithTheMovedBarAndReopenWhereItWasLeft() throws Exception {
        // The effect step is clicked and its tasks finished first, so the effect images are ready
        // to be clicked.
        WorkFragment fragment = AppDriver.fragment(editor());
        AppDriver.click(fragment.effectStepIcon);
        AppDriver.finishTasks();
        // effect, the bar moved, its new progress, the values the effect then stores, the bar's
        // default button
        Object[][] cases = {
                {3, R.id.green_seek, 150, Arrays.asList(1f, 1.5f, 1f), R.id.green_default},
                {2, R.id.saturation_seek, 40, Arrays.asList(0f, 0.4f), R.id.saturation_default},
                {22, R.id.max_out_seek, 80, Arrays.asList(0f, 1f, 1f, 0f, 0.8f), R.id.max_out_default},
                {24, R.id.end_seek, 90, Arrays.asList(0.3f, 0.9f), R.id.end_default}};
        for (Object[] c : cases) {
            int effect = (Integer) c[0];
            int bar = (Integer) c[1];
            // A copy, so the later comparison still holds the start values even if the dialog
            // changes the stored list in place.
            List<?> start = new ArrayList<>(AppState.effectParams[effect]);
            AlertDialog dialog = open(fragment, effect);
            drag((SeekBar) dialog.findViewById(bar), (Integer) c[2]);
            pressOk(dialog);
            assertFalse(dialog.isShowing());
            // The bar progress divided by 100 lands in its slot: green 150 gives 1.5, and max-out
            // 80 gives 0.8.
            assertEquals(c[3], AppState.effectParams[effect]);

            AlertDialog reopened = open(fragment, effect);
            // Each click builds a new dialog, so the restored progress must come from the stored
            // params, not from a kept dialog.
            assertNotSame(dialog, reopened);
            assertEquals(c[2], ((SeekBar) reopened.findViewById(bar)).getProgress());
            // The default button brings the bar back to the effect's start value.
            AppDriver.click(reopened.findViewById((Integer) c[4]));
            pressOk(reopened);
            assertEquals(start, AppState.effectParams[effect]);
        }
        // The hue and saturation dialog is opened as type 1: no intensity row.
        assertEquals(View.GONE, open(fragment, 2).findViewById(R.id.intensity_group).getVisibility());
    }

    @Test
    public void pickedColoursReachMonoAndTheBrush() throws Exception {
        // The grey picture is loaded, then the effect step is opened and its tasks are finished.
        WorkFragment fragment = AppDriver.fragment(editor());
        AppDriver.click(fragment.effectStepIcon);
        AppDriver.finishTasks();
        // Mono starts white; Cancel leaves it so. Its value bar then sets the alpha, 51 / 255.
        AlertDialog picker = open(fragment, 27);
        assertEquals(255, ((SeekBar) picker.findViewById(R.id.color_green_seek)).getProgress());
        AppDriver.click(picker.getButton(DialogInterface.BUTTON_NEGATIVE));
        drag(fragment.valueSeekBar, 51);
        AppDriver.finishTasks();
        // Hue 0, saturation 0 and value 1 is white; the fourth slot is the alpha, 51 / 255 = 0.2.
        assertEquals(Arrays.asList(0f, 0f, 1f, 0.2f), AppState.effectParams[27]);

        picker = open(fragment, 27);
        ((SeekBar) picker.findViewById(R.id.color_red_seek)).setProgress(0);
        ((SeekBar) picker.findViewById(R.id.color_green_seek)).setProgress(0);
        // Kept to prove that OK swaps in a new filter object rather than changing the old one.
        Object filterBefore = fragment.currentFilter;
        pressOk(picker);
        // With red and green at 0 and blue at 255 the colour is pure blue: hue 240, saturation 1
        // and value 1, while the alpha stays 0.2.
        assertEquals(Arrays.asList(240f, 1f, 1f, 0.2f), AppState.effectParams[27]);
        assertTrue(fragment.currentFilter instanceof a.a.a.a.a.j);
        assertNotSame(filterBefore, fragment.currentFilter);

        // The brush colour: the picker opens at black.
        AppDriver.click(fragment.brushStepIcon);
        AppDriver.click(fragment.colorIcon);
        // The colour icon opens the picker as a plain dialog, so it is fetched as the latest
        // dialog.
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.color_green_seek)).setProgress(128);
        ((SeekBar) picker.findViewById(R.id.color_blue_seek)).setProgress(255);
        pressOk(picker);
        // Red is 0 because the picker started at black and only green and blue were moved.
        int picked = Color.rgb(0, 128, 255);
        assertEquals(picked, fragment.editView.brushColor);
        // The icon is tinted with the picked colour in SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(picked, PorterDuff.Mode.SRC_ATOP), fragment.colorIcon.getColorFilter());
    }

    @Test
    public void galleryPictureIsScaledDownAndAnUnreadableOneLeavesThePicker() throws Exception {
        AllInOneActivity activity = AppDriver.start(false);
        WorkFragment fragment = AppDriver.fragment(activity);
        // A Uri to a file that does not exist must fail to load; the toast appears and the picker
        // screen stays in front.
        AppDriver.pick(activity, Uri.fromFile(new File(activity.getCacheDir(), "missing.png")));
        assertEquals(activity.getString(R.string.image_load_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, fragment.chooseImageContainer.getVisibility());
        assertEquals(View.GONE, fragment.mainContainer.getVisibility());

        // The longer side is brought to at most 1024 by halving: 2100 x 900 becomes 525 x 225.
        AppDriver.loadPicture(activity, Bitmap.createBitmap(2100, 900, Bitmap.Config.ARGB_8888));
        // The main container shows only once a picture has loaded.
        assertEquals(View.VISIBLE, fragment.mainContainer.getVisibility());
        assertEquals(525, AppState.originalBitmap.getWidth());
        assertEquals(225, AppState.originalBitmap.getHeight());
    }

    @Test
    public void choosingPngInTheSettingsMakesTheFinalSaveAPng() throws Exception {
        AllInOneActivity activity = AppDriver.start(false);
        WorkFragment fragment = AppDriver.fragment(activity);
        AppDriver.click(fragment.settingsButton);
        // The settings screen is started with a plain startActivity, so it is built from that
        // intent by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // The first row is the save format; its list offers JPG and PNG.
        settings.getListView().performItemClick(null, 0, 0);
        AppDriver.idle();
        // Item 1 of the format list is PNG.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // The second row switches the hints off.
        settings.getListView().performItemClick(null, 1, 1);
        assertFalse(Prefs.isHintEnabled(activity));

        loadEditor(activity);
        AppDriver.click(fragment.doneStepIcon);
        AppDriver.click(fragment.saveFinalButton);
        // Confirms the save dialog, then finishTasks runs the background write.
        pressOk((AlertDialog) ShadowDialog.getLatestDialog());
        String[] saved = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES + "/easy photoshop").list();
        assertEquals(1, saved.length);
        // The file name is a date and time stamp with a png extension; the name is the failure
        // message.
        assertTrue(saved[0], saved[0].matches("\\d{8}_\\d{6}\\.png"));
    }

    private static AllInOneActivity editor() throws Exception {
        AllInOneActivity activity = AppDriver.start(false);
        loadEditor(activity);
        return activity;
    }

    /**
     * Loads a gray picture through the gallery.
     */
    private static void loadEditor(AllInOneActivity activity) throws Exception {
        // A 40 x 30 grey bitmap, small enough to load without being scaled.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        AppDriver.loadPicture(activity, picture);
    }

    private static AlertDialog open(WorkFragment fragment, int effect) {
        // effectImages is indexed by effect number, so effect 27 is the 28th image.
        AppDriver.click(fragment.effectImages.get(effect));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Moves the bar as a drag does: the dialogs read a bar when the touch ends.
     */
    private static void drag(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress alone does not call onStopTrackingTouch, so the listener's callback is
        // invoked directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void pressOk(AlertDialog dialog) {
        // Finishing the tasks lets the effect's background work and its main-thread results
        // complete before the test asserts.
        AppDriver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppDriver.finishTasks();
    }
}
