// Stand-in for the CPU image filter library (cn.Ragnarok): oil paint.
package cn.Ragnarok;

import android.graphics.Bitmap;

public class o {
    private static final int LEVELS = 20;

    /**
     * Each pixel takes the mean colour of the most frequent intensity level among the pixels
     * within radius of it (a square window, cut at the edges); its alpha stays.
     */
    public static Bitmap a(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] result = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            int top = Math.max(y - radius, 0);
            int bottom = Math.min(y + radius, h - 1);
            int[] counts = new int[LEVELS];
            int[] sums = new int[LEVELS * 3];
            // The window slides along the row: a column comes in on the right, one leaves on the left.
            for (int x = -radius; x < w; x++) {
                if (x + radius < w) addColumn(pixels, w, x + radius, top, bottom, counts, sums, 1);
                if (x - radius - 1 >= 0) addColumn(pixels, w, x - radius - 1, top, bottom, counts, sums, -1);
                if (x < 0) continue;
                int best = 0;
                for (int level = 1; level < LEVELS; level++) if (counts[level] > counts[best]) best = level;
                int n = counts[best];
                result[y * w + x] = pixels[y * w + x] & 0xff000000
                        | sums[best * 3] / n << 16 | sums[best * 3 + 1] / n << 8 | sums[best * 3 + 2] / n;
            }
        }
        Bitmap painted = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        painted.setPixels(result, 0, w, 0, 0, w, h);
        return painted;
    }

    /** Counts (sign 1) or uncounts (sign -1) the pixels of column x from top to bottom by level. */
    private static void addColumn(int[] pixels, int w, int x, int top, int bottom, int[] counts, int[] sums, int sign) {
        for (int y = top; y <= bottom; y++) {
            int p = pixels[y * w + x];
            int r = p >> 16 & 0xff;
            int g = p >> 8 & 0xff;
            int b = p & 0xff;
            int level = (r + g + b) * (LEVELS - 1) / (3 * 255);
            counts[level] += sign;
            sums[level * 3] += sign * r;
            sums[level * 3 + 1] += sign * g;
            sums[level * 3 + 2] += sign * b;
        }
    }
}
