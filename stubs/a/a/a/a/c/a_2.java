// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the art style 3 filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.c;

public class a_2 extends a.a.a.a.a_2 {
    public final int level;

    public a_2(int level) {
        this.level = level;
    }
}
