// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the zoom blur filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.c;

import android.graphics.PointF;

public class n extends a.a.a.a.a_2 {
    public final float blurSize;
    public final PointF center;

    public n(float blurSize, PointF center) {
        this.blurSize = blurSize;
        this.center = center;
    }
}
