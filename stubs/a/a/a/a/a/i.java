// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the colour lookup table filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.a;

import android.content.Context;

public class i extends a.a.a.a.a_2 {
    public final Context context;
    public final int lookupId;

    public i(Context context, int lookupId) {
        this.context = context;
        this.lookupId = lookupId;
    }
}
