// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the sketch filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.d;

public class a_2 extends a.a.a.a.a_2 {
    public final float edgeStrength;

    public a_2(float edgeStrength) {
        this.edgeStrength = edgeStrength;
    }
}
