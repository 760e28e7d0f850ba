// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the vignette filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
// It adds to param the values that the editor reads back to reopen its dialog or bar.
package a.a.a.a.b;

import android.graphics.PointF;
import java.util.List;

public class h extends a.a.a.a.a_2 {
    public final PointF center;
    public final float[] color;
    public final float start;
    public final float end;

    public h(List param, PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
        param.add(start);
        param.add(end);
    }
}
