/*
 * Static setters for the tutorial flag, the collect-info flag and the cancel count, each written
 * with SharedPreferences.apply(), which updates memory at once and writes to disk in the
 * background.
 */
package utils;

import android.content.Context;

import common.Prefs;

/**
 * What the dialogs write, under the keys that common.Prefs reads.
 */
public class AppPreferences {
    public static void setShowTutorial(Context context, boolean show) {
        Prefs.preferences(context).edit().putBoolean(Prefs.KEY_SHOW_TUTORIAL, show).apply();
    }

    public static void setShowCollectInfo(Context context, boolean show) {
        Prefs.preferences(context).edit().putBoolean(Prefs.KEY_SHOW_COLLECT_INFO, show).apply();
    }

    public static void setCancelCount(Context context, int count) {
        Prefs.preferences(context).edit().putInt(Prefs.KEY_CANCEL_COUNT, count).apply();
    }
}
