/*
 * Holds process-wide static state: per-effect value lists seeded by init(), icon bitmaps decoded
 * by loadAssets, and the picture editing starts from, plus small helpers for package checks, bar
 * scaling and HSV colours. effectParams is null until init() runs, so init() must come before any
 * reader; calling it again replaces every list with fresh defaults and drops what was stored.
 */
package common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * State shared by the editor screen, its dialogs and activities.
 */
public class AppState {
    /**
     * Each effect's stored values, indexed by effect number; presentEffect and the show*Dialog
     * helpers read them back to reopen a bar or dialog where it was left.
     */
    public static ArrayList[] effectParams;
    /**
     * The icons of assets/icons, by file name without ".png".
     */
    public static Map<String, Bitmap> icons = new HashMap<>();
    /**
     * The premium purchase; nothing in this app sets it.
     */
    public static boolean isPro = false;
    /**
     * The picture the editor starts from.
     */
    public static Bitmap originalBitmap;

    public static void init() {
        // Thirty-six slots numbered 0 to 35; a slot that set() never touches, such as 0, 5 or 9,
        // keeps an empty list, so a reader has to check its size before calling get.
        effectParams = new ArrayList[36];
        for (int i = 0; i < effectParams.length; i++) effectParams[i] = new ArrayList();
        set(1, 0f, 1f);
        set(2, 0f, 1f);
        set(3, 1f, 1f, 1f);
        set(4, 3.5f);
        set(6, 2f);
        set(7, 128);
        set(8, 50);
        set(10, 0.8f, 0.4f, 0.3f);
        set(13, 1f);
        set(15, 0.001f, 0.0025f);
        // Effects 16, 17, 18 and 19 each start with the same single value.
        for (int i = 16; i <= 19; i++) set(i, 3f);
        set(20, 1f);
        set(21, 1f);
        set(22, 0f, 1f, 1f, 0f, 1f);
        set(23, 0.05f);
        set(24, 0.3f, 0.75f);
        set(27, 0f, 0f, 1f, 1f);
    }

    private static void set(int effect, Object... values) {
        // Values are appended, never replaced, so a second set for one effect would double its
        // list; the slot's list must already exist, which init() guarantees.
        effectParams[effect].addAll(Arrays.asList(values));
    }

    public static void loadAssets(Context context) {
        try {
            // Every file in the folder is decoded, whatever its extension; each ".png" in the name
            // is removed to form the key, and a later file with the same key replaces an earlier
            // one.
            for (String file : context.getAssets().list("icons")) {
                InputStream in = context.getAssets().open("icons/" + file);
                icons.put(file.replace(".png", ""), BitmapFactory.decodeStream(in));
                in.close();
            }
        } catch (IOException ex) {
            // An IOException ends the loop, so icons listed after the failing one are not loaded,
            // while those already decoded stay in the map.
            ex.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(String packageName, PackageManager manager) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            manager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Bar progress 0..100 to 0..1.
     */
    public static float toUnit(int progress) {
        // For example 35 gives 0.35; values outside 0..100 pass through unclamped, so 150 gives
        // 1.5.
        return progress / 100f;
    }

    public static int hsvToColor(float hue, float saturation, float value) {
        // Hue is in degrees 0..360 and saturation and value are 0..1, as Color.HSVToColor expects;
        // the colour returned is opaque.
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }

    public static float[] hsvOf(int color) {
        float[] hsv = new float[3];
        // The array is filled as hue, saturation, value in that order; the colour's alpha plays no
        // part.
        Color.colorToHSV(color, hsv);
        return hsv;
    }
}
