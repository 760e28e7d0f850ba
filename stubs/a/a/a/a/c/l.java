// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the sharpen filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.c;

public class l extends a.a.a.a.a_2 {
    public final int sharpness;

    public l(int sharpness) {
        this.sharpness = sharpness;
    }
}
