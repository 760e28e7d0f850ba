// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the filter base. A filter
// keeps its settings in fields; no shader runs, so a frame reaches the targets unchanged (a copy).
package a.a.a.a;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<a.a.a.d.a_2> targets = new ArrayList<>();

    /** Adds a target endpoint. */
    public void a(a.a.a.d.a_2 target) {
        targets.add(target);
    }

    /** Removes a target endpoint. */
    public void b(a.a.a.d.a_2 target) {
        targets.remove(target);
    }

    public void render(Bitmap frame) {
        for (a.a.a.d.a_2 target : targets) target.a(frame.copy(Bitmap.Config.ARGB_8888, true));
    }
}
