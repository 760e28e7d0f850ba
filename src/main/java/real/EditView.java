package real;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

/**
 * SHELL, to be completed: the editing surface.
 */
public class EditView extends View {
    WorkFragment fragment;
    public boolean imageLoaded;
    public Bitmap currentBitmap;
    public float brushSize = 5;
    public int brushColor = Color.BLACK;
    public boolean hintEnabled;
    public int gradientType = 1;
    public boolean gradientMode, gradientLocked, overMode, underMode, brushDraw, brushErase;
    public boolean outlineDraw = true, outlineErase;
    public boolean motionEffect, zoomEffect, glassEffect;
    public boolean zoomStep, drawStep, selectStep, effectStep, brushStep, doneStep;

    public EditView(Context context, WorkFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    public void loadImage() {
    }

    public void showPreview(Bitmap preview) {
    }

    public void onBaseImageReady() {
    }

    public void applyEdits(boolean keep) {
    }

    public Bitmap getResultImage() {
        return currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setEffectMode(int mode) {
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void clearAll() {
    }

    public void release() {
    }
}
