// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the pipeline. It runs no
// shader; while started, a render passes each root input's picture through its filters.
package a.a.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<a.a.a.c.a_2> inputs = new ArrayList<>();
    private boolean started;

    /** Pauses rendering. */
    public void a() {
        started = false;
    }

    /** Starts rendering. */
    public void b() {
        started = true;
    }

    /** Drops a filter from every input. */
    public void a(a.a.a.a.a_2 filter) {
        for (a.a.a.c.a_2 input : inputs) input.b(filter);
    }

    /** Adds a root input. */
    public void b(a.a.a.c.a_2 input) {
        inputs.add(input);
    }

    void render() {
        if (!started) return;
        for (a.a.a.c.a_2 input : inputs) input.render();
    }
}
