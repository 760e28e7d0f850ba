/*
 * Robolectric tests of moving around the app through AppDriver: step icons and the hint toasts
 * they raise, the mode switch that shows or hides the advanced tools, what the back key does on
 * the picker and in the editor, and the version text's store link. Most tests start the activity,
 * load a blank 20 by 20 picture so the editor is up, click views by their fragment fields and
 * confirm the latest alert dialog.
 */
package real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import common.Prefs;
import vila.android.premium.photo.R;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * A blank 20 by 20 bitmap is enough, since these tests look only at views and prompts, never
     * at pixels.
     */
    private static AllInOneActivity startWithPicture() throws Exception {
        AllInOneActivity activity = AppDriver.start(false);
        AppDriver.loadPicture(activity, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        return activity;
    }

    @Test
    public void stepHintsShowAsToastsOnlyWhileHintsAreOn() throws Exception {
        AllInOneActivity activity = startWithPicture();
        WorkFragment fragment = AppDriver.fragment(activity);
        AppDriver.click(fragment.brushStepIcon);
        assertEquals("Adjust your result", ShadowToast.getTextOfLatestToast());

        // The toast record is cleared so the null check below sees only toasts raised after hints
        // are turned off.
        ShadowToast.reset();
        // commit writes synchronously, so the new value is stored before the fragment is paused
        // and resumed.
        Prefs.preferences(activity).edit().putBoolean(Prefs.KEY_HINT_ENABLED, false).commit();
        // The fragment is paused and resumed after the edit, the point at which this test expects
        // it to pick up the changed hint preference.
        fragment.onPause();
        fragment.onResume();
        AppDriver.click(fragment.doneStepIcon);
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Mode 1 hides the draw and select steps and the gradient button, and mode 2 shows them; the
     * switch starts from the zoom step and leaves currentStep at 4.
     */
    @Test
    public void modeSwitchTurnsAdvancedModeOnAndOff() throws Exception {
        WorkFragment fragment = AppDriver.fragment(startWithPicture());
        AppDriver.click(fragment.zoomStepIcon);
        assertEquals(View.GONE, fragment.drawStepIcon.getVisibility());
        changeMode(fragment);
        assertEquals(2, fragment.mode);
        assertEquals(View.VISIBLE, fragment.drawStepIcon.getVisibility());
        assertEquals(View.VISIBLE, fragment.selectStepIcon.getVisibility());
        assertEquals(View.VISIBLE, fragment.gradientButton.getVisibility());
        assertEquals(4, fragment.currentStep);
        // Zoom is clicked again before switching back, so both switches start from the same step.
        AppDriver.click(fragment.zoomStepIcon);
        changeMode(fragment);
        assertEquals(1, fragment.mode);
        assertEquals(View.GONE, fragment.drawStepIcon.getVisibility());
        assertEquals(View.GONE, fragment.selectStepIcon.getVisibility());
        assertEquals(View.GONE, fragment.gradientButton.getVisibility());
    }

    /**
     * Opens the mode dialog, confirms it and idles, so the change is applied before the caller
     * reads the views.
     */
    private static void changeMode(WorkFragment fragment) {
        AppDriver.click(fragment.switchModeButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /**
     * On the picker a first back only sets exitPending and shows a toast, and the flag clears by
     * itself; in the editor back opens a dialog whose Menu button restarts the activity.
     */
    @Test
    public void backTogglesExitToastOnPickerAndOffersMenuInEditor() throws Exception {
        // Built straight with Robolectric and with no picture loaded, so the picker is what shows.
        ActivityController<AllInOneActivity> controller = Robolectric.buildActivity(AllInOneActivity.class).setup();
        AllInOneActivity activity = controller.get();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_back), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.fragment(activity).exitPending);
        // The flag is reset by main-thread work, and two idle passes are what it takes here for
        // that work to run.
        AppDriver.idle();
        AppDriver.idle();
        assertEquals(false, AppDriver.fragment(activity).exitPending);

        activity = startWithPicture();
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("Menu", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit app", exit.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Cancel", exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Menu finishes this activity, starts a fresh AllInOneActivity and stores a non-empty
        // last-run time.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllInOneActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(Prefs.getLastRunTime(activity).length() > 0);
    }

    @Test
    public void versionTextOffersThePremiumStorePage() {
        AllInOneActivity activity = AppDriver.start(false);
        AppDriver.click(AppDriver.fragment(activity).versionText);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("market://details?id=vila.android.premium.photo",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
