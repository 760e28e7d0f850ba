// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): an input that hands its
// picture to its target filters.
package a.a.a.c;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    protected Bitmap image;
    private final List<a.a.a.a.a_2> targets = new ArrayList<>();

    /** Adds a target filter. */
    public void a(a.a.a.a.a_2 filter) {
        targets.add(filter);
    }

    /** Removes a target filter. */
    public void b(a.a.a.a.a_2 filter) {
        targets.remove(filter);
    }

    public void render() {
        if (image == null) return;
        for (a.a.a.a.a_2 filter : new ArrayList<>(targets)) filter.render(image);
    }
}
