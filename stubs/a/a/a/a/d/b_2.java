// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the cartoon filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
// It adds to param the values that the editor reads back to reopen its dialog or bar.
package a.a.a.a.d;

import java.util.List;

public class b_2 extends a.a.a.a.a_2 {
    public final int hue;
    public final int saturation;
    public final int intensity;

    public b_2(List param, int hue, int saturation, int intensity) {
        this.hue = hue;
        this.saturation = saturation;
        this.intensity = intensity;
        param.add(hue / 100f);
        param.add(saturation / 100f);
        param.add(intensity / 100f);
    }
}
