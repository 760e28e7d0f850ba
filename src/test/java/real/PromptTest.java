/*
 * Robolectric tests of the prompts that send users elsewhere: the rate prompt, drawn by chance
 * when the done step opens once three saves are done, its review and feedback panels, and the ad
 * dialog for another app. Network state is faked through the connectivity manager's shadow. Each
 * store or mail action is checked by the intent the activity started, with a connection error
 * toast in its place while offline. Preferences record the pending rate, the never-show choice and
 * the ad cancel count.
 */
package real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import common.Prefs;
import real.dialogs.CollectInfoDialog;
import vila.android.premium.photo.R;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {
    /**
     * Each of three rounds first opens the done step up to 100 times with no prompt, then saves;
     * after the third save the prompt comes within 100 tries, and never-show stops it on a fresh
     * launch.
     */
    @Test
    public void ratePromptCanShowAfterThreeSavesUntilNeverShow() throws Exception {
        AllInOneActivity activity = AppDriver.start(false);
        AppDriver.loadPicture(activity, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        WorkFragment fragment = AppDriver.fragment(activity);
        AppDriver.click(fragment.doneStepIcon);
        for (int i = 0; i < 3; i++) {
            assertNull(openDoneStepUntilPrompt(fragment));
            // Save final asks for confirmation; the positive button starts the save and
            // finishTasks runs it through, so the save counts before the next round.
            AppDriver.click(fragment.saveFinalButton);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.idle();
            AppDriver.finishTasks();
        }
        CollectInfoDialog prompt = openDoneStepUntilPrompt(fragment);
        assertNotNull(prompt);
        ((CheckBox) prompt.findViewById(R.id.collect_cb_never)).setChecked(true);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        // The new activity runs in the same application and keeps its preferences, so the
        // never-show choice still holds.
        activity = AppDriver.start(false);
        AppDriver.loadPicture(activity, Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        assertNull(openDoneStepUntilPrompt(AppDriver.fragment(activity)));
    }

    /**
     * Opens the done step until the 30% draw shows the rate prompt; null when 100 tries show none.
     */
    private static CollectInfoDialog openDoneStepUntilPrompt(WorkFragment fragment) {
        // If each open shows the prompt with chance 0.3, as the note above says, 100 misses in a
        // row have chance 0.7^100, about 3e-16, so null here is a firm no rather than bad luck.
        for (int i = 0; i < 100; i++) {
            AppDriver.click(fragment.doneStepIcon);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing CollectInfoDialog counts, since the latest dialog on record may be an
            // older one.
            if (dialog instanceof CollectInfoDialog && dialog.isShowing()) return (CollectInfoDialog) dialog;
        }
        return null;
    }

    /**
     * showRatePrompt is called directly, so no draw or save count is needed.
     */
    @Test
    public void ratePromptPanelsReviewAndFeedback() {
        AllInOneActivity activity = AppDriver.start(false);
        AppDriver.fragment(activity).showRatePrompt();
        AppDriver.idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        View first = prompt.findViewById(R.id.collect_ln_first);
        // Good hides the first panel as INVISIBLE, so it keeps its space, and opens the good
        // follow-up; normal then switches to the bad follow-up.
        AppDriver.click(prompt.findViewById(R.id.collect_ln_good));
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.collect_ln_do_good).getVisibility());
        assertEquals(View.GONE, prompt.findViewById(R.id.collect_ln_do_bad).getVisibility());
        AppDriver.click(prompt.findViewById(R.id.collect_ln_normal));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.collect_ln_do_bad).getVisibility());

        // With no active network, review and feedback start nothing, a connection error toast
        // shows and the rate stays pending.
        setNetwork(activity, false);
        AppDriver.click(prompt.findViewById(R.id.collect_bt_review));
        AppDriver.click(prompt.findViewById(R.id.collect_bt_feedback));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.connection_err), ShadowToast.getTextOfLatestToast());
        assertTrue(Prefs.isRatePending(activity));

        setNetwork(activity, true);
        AppDriver.click(prompt.findViewById(R.id.collect_bt_review));
        assertEquals("market://details?id=vila.android.premium.photo",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Opening the store clears the pending rate.
        assertFalse(Prefs.isRatePending(activity));
        AppDriver.click(prompt.findViewById(R.id.collect_bt_feedback));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The mail intent is wrapped in a chooser, which carries it in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    /**
     * Negative closes the dialog and counts one cancel; positive adds nothing to the count, online
     * or not, so it ends at 1.
     */
    @Test
    public void adDialogAnimatesOpensTheStoreAndCountsCancels() {
        AllInOneActivity activity = AppDriver.start(false);
        WorkFragment fragment = AppDriver.fragment(activity);
        AppDriver.click(fragment.adButton);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        // The animation must already be running when the dialog shows, with no idle first.
        assertTrue(((AnimationDrawable) ad.findViewById(R.id.gif_maker_im).getBackground()).isRunning());
        ad.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertFalse(ad.isShowing());
        assertEquals(1, Prefs.getCancelCount(activity));

        setNetwork(activity, false);
        AppDriver.click(fragment.adButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.connection_err), ShadowToast.getTextOfLatestToast());

        setNetwork(activity, true);
        AppDriver.click(fragment.adButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("market://details?id=com.example.artgif",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, Prefs.getCancelCount(activity));
    }

    /**
     * A null active network reads as offline; otherwise a connected Wi-Fi network is set.
     */
    private static void setNetwork(Context context, boolean up) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
