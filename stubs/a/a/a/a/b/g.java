// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the sphere refraction filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.b;

import android.graphics.PointF;

public class g extends a.a.a.a.a_2 {
    public final PointF center;
    public final float radius;
    public final float aspectRatio;
    public final float refractiveIndex;

    public g(PointF center, float radius, float aspectRatio, float refractiveIndex) {
        this.center = center;
        this.radius = radius;
        this.aspectRatio = aspectRatio;
        this.refractiveIndex = refractiveIndex;
    }
}
