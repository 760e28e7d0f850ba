// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the motion blur filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.c;

public class i extends a.a.a.a.a_2 {
    public final float blurSize;
    public final float angle;

    public i(float blurSize, float angle) {
        this.blurSize = blurSize;
        this.angle = angle;
    }
}
