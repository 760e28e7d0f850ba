// Stand-in for the GPU image pipeline library (an OpenGL ES renderer): the polka dot filter.
// It keeps its settings; no shader runs, so frames pass through unchanged.
package a.a.a.a.b;

public class f extends a.a.a.a.a_2 {
    public final float aspectRatio;
    public final float fractionalWidth;
    public final float dotScaling;

    public f(float aspectRatio, float fractionalWidth, float dotScaling) {
        this.aspectRatio = aspectRatio;
        this.fractionalWidth = fractionalWidth;
        this.dotScaling = dotScaling;
    }
}
