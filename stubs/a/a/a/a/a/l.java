// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the gamma filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.a;

public class l extends a.a.a.a.a_2 {
    public final float gamma;

    public l(float gamma) {
        this.gamma = gamma;
    }
}
