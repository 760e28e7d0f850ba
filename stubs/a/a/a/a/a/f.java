// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the hue and saturation filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
// It adds to param the values that the editor reads back to reopen its dialog or bar.
package a.a.a.a.a;

import java.util.List;

public class f extends a.a.a.a.a_2 {
    public final int hue;
    public final int saturation;

    public f(List param, int hue, int saturation) {
        this.hue = hue;
        this.saturation = saturation;
        param.add(hue / 100f);
        param.add(saturation / 100f);
    }
}
