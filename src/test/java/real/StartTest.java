/*
 * Robolectric checks of the first screen and of loading a picture. After start(false) the picker
 * shows with its buttons, ad button and version label; after a picture loads, the editor replaces
 * the picker, keeps the picture in AppState.originalBitmap and leaves the tool banner hidden.
 */
package real;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.AppState;
import vila.android.premium.photo.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * No picture is loaded, so only the picker is visible and the editor container stays gone.
     */
    @Test
    public void startShowsThePicker() {
        WorkFragment fragment = AppDriver.fragment(AppDriver.start(false));
        assertEquals(View.VISIBLE, fragment.chooseImageContainer.getVisibility());
        assertEquals(View.GONE, fragment.mainContainer.getVisibility());
        assertEquals("Gallery", fragment.galleryButton.getText().toString());
        assertEquals("Settings", fragment.settingsButton.getText().toString());
        assertEquals(View.VISIBLE, fragment.adButton.getVisibility());
        assertEquals("Regular 1.0", fragment.versionText.getText().toString());
    }

    @Test
    public void galleryPickOpensTheEditorWithoutAds() throws Exception {
        AllInOneActivity activity = AppDriver.start(false);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        AppDriver.loadPicture(activity, picture);
        WorkFragment fragment = AppDriver.fragment(activity);
        assertEquals(View.VISIBLE, fragment.mainContainer.getVisibility());
        assertEquals(40, AppState.originalBitmap.getWidth());
        // No ad is ever served: the banner stays hidden as the tools open.
        AppDriver.click(fragment.effectStepIcon);
        assertEquals(View.GONE, fragment.rootView.findViewById(R.id.banner_AdView_tool).getVisibility());
    }
}
