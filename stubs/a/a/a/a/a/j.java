// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the monochrome filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.a;

public class j extends a.a.a.a.a_2 {
    public final float[] color;
    public final float intensity;

    public j(float[] color, float intensity) {
        this.color = color;
        this.intensity = intensity;
    }
}
