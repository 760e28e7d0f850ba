// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the surface view, here a
// plain View; requestRender renders the pipeline at once.
package a.a.a;

import android.content.Context;
import android.view.View;

public class b_2 extends View {
    private a_2 pipeline;

    public b_2(Context context) {
        super(context);
    }

    public void setPipeline(a_2 pipeline) {
        this.pipeline = pipeline;
    }

    public void requestRender() {
        if (pipeline != null) pipeline.render();
    }
}
