// Stand-in for the CPU image filter library (cn.Ragnarok): blur.
package cn.Ragnarok;

import android.graphics.Bitmap;

public class v {
    /**
     * A box blur of the given radius, across then down. With reuse the source (mutable, ARGB_8888)
     * takes the result and is returned; otherwise a new bitmap does.
     */
    public static Bitmap a(Bitmap source, int radius, boolean reuse) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs the rows and writes them as columns, so two passes blur both ways and
        // leave the picture upright.
        blurRowsTurned(pixels, turned, w, h, radius);
        blurRowsTurned(turned, pixels, h, w, radius);
        Bitmap result = reuse ? source : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with radius neighbours on its row (edges repeat); out is h wide. */
    private static void blurRowsTurned(int[] in, int[] out, int w, int h, int radius) {
        int size = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int[] sums = new int[4];
            for (int i = -radius; i <= radius; i++) add(sums, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
            for (int x = 0; x < w; x++) {
                out[x * h + y] = sums[0] / size << 24 | sums[1] / size << 16 | sums[2] / size << 8 | sums[3] / size;
                add(sums, in[row + Math.min(x + radius + 1, w - 1)], 1);
                add(sums, in[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    /** Adds (sign 1) or takes away (sign -1) the alpha, red, green and blue of a pixel. */
    private static void add(int[] sums, int pixel, int sign) {
        for (int c = 0; c < 4; c++) sums[c] += sign * (pixel >>> (24 - 8 * c) & 0xff);
    }
}
