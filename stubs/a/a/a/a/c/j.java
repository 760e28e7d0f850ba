// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the art style 1 filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.c;

public class j extends a.a.a.a.a_2 {
    public final int level;

    public j(int level) {
        this.level = level;
    }
}
