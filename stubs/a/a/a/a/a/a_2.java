// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the brightness and contrast filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
// It adds to param the values that the editor reads back to reopen its dialog or bar.
package a.a.a.a.a;

import java.util.List;

public class a_2 extends a.a.a.a.a_2 {
    public final int brightness;
    public final int contrast;

    public a_2(List param, int brightness, int contrast) {
        this.brightness = brightness;
        this.contrast = contrast;
        param.add(brightness / 100f - 1);
        param.add(contrast * 4 / 100f);
    }
}
