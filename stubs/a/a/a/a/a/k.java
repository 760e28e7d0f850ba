// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the red, green and blue filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
// It adds to param the values that the editor reads back to reopen its dialog or bar.
package a.a.a.a.a;

import java.util.List;

public class k extends a.a.a.a.a_2 {
    public final float red;
    public final float green;
    public final float blue;

    public k(List param, float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        param.add(red);
        param.add(green);
        param.add(blue);
    }
}
