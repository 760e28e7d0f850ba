// Stand-in for the CPU image filter library (cn.Ragnarok): styles. SHELL, to be completed.
package cn.Ragnarok;

import android.graphics.Bitmap;

public class a_2 {
    public static Bitmap a(Bitmap source, int style, Object... options) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
