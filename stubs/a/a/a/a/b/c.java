// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the emboss filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.b;

public class c extends a.a.a.a.a_2 {
    public final float intensity;

    public c(float intensity) {
        this.intensity = intensity;
    }
}
