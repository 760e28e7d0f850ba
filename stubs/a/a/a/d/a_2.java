// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the endpoint that hands
// each rendered frame to its callback.
package a.a.a.d;

import android.graphics.Bitmap;

public class a_2 {
    public interface a_3 {
        void a(Bitmap image);
    }

    private final a_3 callback;

    public a_2(a_3 callback) {
        this.callback = callback;
    }

    public void a(Bitmap frame) {
        callback.a(frame);
    }
}
