/*
 * Shows the preference screen from the settings XML; the framework's preference screen writes each
 * change to the default SharedPreferences, so nothing here saves.
 */
package real;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import vila.android.premium.photo.R;

/**
 * The save format (JPG or PNG) and the hints switch, stored under the keys that common.Prefs reads.
 */
public class SettingActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        addPreferencesFromResource(R.xml.settings);
    }
}
