/*
 * Thin accessors over the default SharedPreferences: every getter reads it afresh and falls back
 * to a fixed default, and every setter writes one key with apply(). The key strings, not these
 * constants, are what other writers share, so a value read here may have been stored from
 * elsewhere.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The stored settings and counters. They live in the default SharedPreferences, which
 * SettingActivity writes too; utils.AppPreferences writes some of them under the same keys.
 */
public class Prefs {
    public static final String KEY_SHOW_TUTORIAL = "show_tutorial";
    public static final String KEY_SHOW_COLLECT_INFO = "show_collect_info";
    /**
     * The cancel count is stored under this key string; changing the string would lose the counts
     * already saved.
     */
    public static final String KEY_CANCEL_COUNT = "app_load_count";
    public static final String KEY_LAST_RUN_TIME = "last_run_time";
    public static final String KEY_SAVE_COUNT = "save_count";
    public static final String KEY_AD_COUNT = "ad_count";
    /** Written by SettingActivity: "JPG" or "PNG". */
    public static final String KEY_SAVE_FORMAT = "save_format";
    /** Written by SettingActivity. */
    public static final String KEY_HINT_ENABLED = "hint_enabled";

    public static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean shouldShowTutorial(Context context) {
        // Defaults to true, so a fresh install shows the tutorial until false is stored.
        return preferences(context).getBoolean(KEY_SHOW_TUTORIAL, true);
    }

    /**
     * True until the rate prompt's "never show" box or its Review button clears it.
     */
    public static boolean isRatePending(Context context) {
        return preferences(context).getBoolean(KEY_SHOW_COLLECT_INFO, true);
    }

    /**
     * How many times the ad dialog was declined.
     */
    public static int getCancelCount(Context context) {
        return preferences(context).getInt(KEY_CANCEL_COUNT, 0);
    }

    public static String getLastRunTime(Context context) {
        // An empty string comes back when nothing was ever stored; the text is returned as stored,
        // with no parsing.
        return preferences(context).getString(KEY_LAST_RUN_TIME, "");
    }

    public static void setLastRunTime(Context context, String time) {
        // apply() returns before the write reaches disk, yet a getLastRunTime right after already
        // sees the new value in memory.
        preferences(context).edit().putString(KEY_LAST_RUN_TIME, time).apply();
    }

    public static int getSaveCount(Context context) {
        return preferences(context).getInt(KEY_SAVE_COUNT, 0);
    }

    public static void setSaveCount(Context context, int count) {
        // Stores the count as given; incrementing means reading with getSaveCount first and
        // writing the sum back.
        preferences(context).edit().putInt(KEY_SAVE_COUNT, count).apply();
    }

    public static int getAdCount(Context context) {
        return preferences(context).getInt(KEY_AD_COUNT, 0);
    }

    public static void setAdCount(Context context, int count) {
        preferences(context).edit().putInt(KEY_AD_COUNT, count).apply();
    }

    public static String getSaveFormat(Context context) {
        // Falls back to "JPG"; any other stored text is returned unchanged, so a caller comparing
        // with "JPG" or "PNG" must cope with a third case.
        return preferences(context).getString(KEY_SAVE_FORMAT, "JPG");
    }

    public static boolean isHintEnabled(Context context) {
        // Hints are on by default until the settings screen stores a choice.
        return preferences(context).getBoolean(KEY_HINT_ENABLED, true);
    }
}
