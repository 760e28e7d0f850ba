// Stand-in for the CPU image filter library (cn.Ragnarok): oil paint. SHELL, to be completed.
package cn.Ragnarok;

import android.graphics.Bitmap;

public class o {
    public static Bitmap a(Bitmap source, int radius) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
