// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the levels filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
// It adds to param the values that the editor reads back to reopen its dialog or bar.
package a.a.a.a.a;

import java.util.List;

public class h extends a.a.a.a.a_2 {
    public final float min;
    public final float mid;
    public final float max;
    public final float minOut;
    public final float maxOut;

    public h(List param, float min, float mid, float max, float minOut, float maxOut) {
        this.min = min;
        this.mid = mid;
        this.max = max;
        this.minOut = minOut;
        this.maxOut = maxOut;
        param.add(min);
        param.add(mid);
        param.add(max);
        param.add(minOut);
        param.add(maxOut);
    }
}
