/*
 * Robolectric tests of the tutorial notice. start(true) shows it at launch, ticking its don't-show
 * box keeps later launches from showing it, and each guide button opens its video with ACTION_VIEW
 * and closes the notice. The guide button in the editor opens the same kind of notice with the
 * don't-show box hidden.
 */
package real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import real.dialogs.TutorialNoticeDialog;
import vila.android.premium.photo.R;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Test
    public void tutorialShowsAtStartUntilDontShowIsChecked() {
        AppDriver.start(true);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice instanceof TutorialNoticeDialog);
        assertTrue(notice.isShowing());
        ((CheckBox) notice.findViewById(R.id.noticec_dont_show)).setChecked(true);
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(notice.isShowing());

        // A second activity in the same test shares the stored preferences, so the ticked box is
        // in effect there.
        Robolectric.buildActivity(AllInOneActivity.class).setup();
        AppDriver.idle();
        // Robolectric keeps the list of shown dialogs for the whole test, so a count of 1 means
        // the second launch showed no notice.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tutorialButtonsOpenTheirVideos() throws Exception {
        AllInOneActivity activity = AppDriver.start(true);
        assertEquals("https://www.youtube.com/watch?v=u1d7pE7gcxM&feature=youtu.be",
                pressInNotice(activity, R.id.notice_bt_guide));

        AppDriver.loadPicture(activity, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        WorkFragment fragment = AppDriver.fragment(activity);
        // The guide button is reached from the zoom step, where the perspective container shows.
        AppDriver.click(fragment.zoomStepIcon);
        assertEquals(View.VISIBLE, fragment.perspectiveContainer.getVisibility());
        AppDriver.click(fragment.guideButton);
        // Opened from the editor, the notice hides its don't-show box.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.noticec_dont_show).getVisibility());
        assertEquals("https://www.youtube.com/watch?v=WacW3TetQsU", pressInNotice(activity, R.id.notice_bt_guide_blur));
        AppDriver.click(fragment.guideButton);
        assertEquals("https://www.youtube.com/watch?v=IZ1XvHaFzu4&feature=youtu.be",
                pressInNotice(activity, R.id.notice_bt_guide_gray));
    }

    /**
     * Presses a video button of the notice on screen; returns the address it opened.
     */
    private static String pressInNotice(AllInOneActivity activity, int buttonId) {
        // Reads the latest alert dialog, so call it only while the notice is the newest dialog.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        AppDriver.click(notice.findViewById(buttonId));
        assertFalse(notice.isShowing());
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        return video.getDataString();
    }
}
