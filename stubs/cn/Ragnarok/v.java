// Stand-in for the CPU image filter library (cn.Ragnarok): blur. SHELL, to be completed.
package cn.Ragnarok;

import android.graphics.Bitmap;

public class v {
    public static Bitmap a(Bitmap source, int radius, boolean reuse) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
