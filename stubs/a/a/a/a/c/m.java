// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the unsharp mask filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.c;

public class m extends a.a.a.a.a_2 {
    public final float blurSize;
    public final int intensity;

    public m(float blurSize, int intensity) {
        this.blurSize = blurSize;
        this.intensity = intensity;
    }
}
