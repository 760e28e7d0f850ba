// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the cross hatch filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
// It adds to param the values that the editor reads back to reopen its dialog or bar.
package a.a.a.a.b;

import java.util.List;

public class b_2 extends a.a.a.a.a_2 {
    public final float lineWidth;
    public final float spacing;

    public b_2(List param, float lineWidth, float spacing) {
        this.lineWidth = lineWidth;
        this.spacing = spacing;
        param.add(lineWidth);
        param.add(spacing);
    }
}
