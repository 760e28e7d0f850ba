// Stand-in for the CPU image filter library (cn.Ragnarok): the picture styles that the editor uses.
package cn.Ragnarok;

import android.graphics.Bitmap;

import java.util.Random;

public class a_2 {
    /** Snow flakes fall in the same places on every run. */
    private static final long SNOW_SEED = 20;

    /**
     * Returns a new bitmap in the style: 1 gray, 2 relief, 9 black and white (options[0]: the
     * Integer threshold 0..255), 10 old photo, 14 HDR (stronger local contrast), 20 snow
     * (options[0]: the Integer amount 0..255). Alpha stays.
     */
    public static Bitmap a(Bitmap source, int style, Object... options) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] result = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // HDR adds to each pixel its difference from the blurred neighbourhood.
        int[] blurred = null;
        if (style == 14) {
            blurred = new int[w * h];
            v.a(source.copy(Bitmap.Config.ARGB_8888, true), Math.max(w, h) / 32 + 1, true)
                    .getPixels(blurred, 0, w, 0, 0, w, h);
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int p = pixels[i];
                int r = p >> 16 & 0xff;
                int g = p >> 8 & 0xff;
                int b = p & 0xff;
                int gray = (299 * r + 587 * g + 114 * b) / 1000;
                switch (style) {
                    case 1:
                        r = g = b = gray;
                        break;
                    case 2:
                        int lower = pixels[Math.min(y + 1, h - 1) * w + Math.min(x + 1, w - 1)];
                        r += 128 - (lower >> 16 & 0xff);
                        g += 128 - (lower >> 8 & 0xff);
                        b += 128 - (lower & 0xff);
                        break;
                    case 9:
                        r = g = b = gray >= (Integer) options[0] ? 255 : 0;
                        break;
                    case 10:
                        int sepiaRed = (393 * r + 769 * g + 189 * b) / 1000;
                        int sepiaGreen = (349 * r + 686 * g + 168 * b) / 1000;
                        b = (272 * r + 534 * g + 131 * b) / 1000;
                        r = sepiaRed;
                        g = sepiaGreen;
                        break;
                    case 14:
                        r = 2 * r - (blurred[i] >> 16 & 0xff);
                        g = 2 * g - (blurred[i] >> 8 & 0xff);
                        b = 2 * b - (blurred[i] & 0xff);
                        break;
                }
                result[i] = p & 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
            }
        }
        if (style == 20) {
            // Up to one pixel in ten turns white, as the amount rises to 255.
            Random random = new Random(SNOW_SEED);
            for (int flake = w * h * (Integer) options[0] / 2550; flake > 0; flake--) {
                result[random.nextInt(w * h)] = 0xffffffff;
            }
        }
        Bitmap styled = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        styled.setPixels(result, 0, w, 0, 0, w, h);
        return styled;
    }

    private static int clamp(int channel) {
        return Math.max(0, Math.min(255, channel));
    }
}
