// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the art style 2 filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.c;

public class k extends a.a.a.a.a_2 {
    public final int level;

    public k(int level) {
        this.level = level;
    }
}
