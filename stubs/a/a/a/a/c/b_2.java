// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the art style 4 filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.c;

public class b_2 extends a.a.a.a.a_2 {
    public final int level;

    public b_2(int level) {
        this.level = level;
    }
}
