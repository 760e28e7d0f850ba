package real;

import android.preference.PreferenceActivity;

/**
 * SHELL, to be completed.
 */
public class SettingActivity extends PreferenceActivity {
}
