// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the sepia filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.a;

public class m extends a.a.a.a.a_2 {
    public m() {
    }
}
