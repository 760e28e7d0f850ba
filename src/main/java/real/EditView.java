/*
 * Draws and edits a picture in layers through one matrix: imageMatrix fits currentBitmap to the
 * view and adds the user's zoom, onDraw draws through it, and onTouchEvent maps each touch back
 * through its inverse. Boolean step and mode flags, set from outside, choose what a touch does:
 * pan and pinch, stroke a layer, flood-fill the mask, lay a gradient, or report a drag to the
 * fragment. loadImage must run before drawing or touching, since every layer is sized from
 * currentBitmap; getResultImage composes the same layers the screen shows.
 */
package real;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import common.AppState;

/**
 * The editing surface. It keeps layers the picture's size: the working picture currentBitmap, the
 * effect (a copy of the last preview), the effect mask (opaque where the effect shows, full at
 * first), the outline strokes and the brush paint. Touches are turned into picture coordinates,
 * so the zoom never changes what a stroke does to a layer.
 */
public class EditView extends View {
    /**
     * The select step's flood fill stops at any pixel the outline covers.
     */
    private static final int OUTLINE_COLOR = Color.YELLOW;

    /**
     * Receives the finished drags of the touch effects from sendDrag.
     */
    WorkFragment fragment;
    public boolean imageLoaded;
    public Bitmap currentBitmap;
    /**
     * Width in picture pixels, since strokes are drawn straight onto the layers; a stroke
     * therefore looks thicker on screen the further the user zooms in.
     */
    public float brushSize = 5;
    public int brushColor = Color.BLACK;
    public boolean hintEnabled;
    /**
     * 1 is linear, 2 radial; drawGradient treats any other value as the inverted radial.
     */
    public int gradientType = 1;
    public boolean gradientMode, gradientLocked, overMode, underMode, brushDraw, brushErase;
    public boolean outlineDraw = true, outlineErase;
    public boolean motionEffect, zoomEffect, glassEffect;
    /**
     * Several flags can be true at once; onTouchEvent tests zoomStep first, then drawStep, then
     * brushStep, and on lift selectStep before effectStep, so the earlier flag wins.
     */
    public boolean zoomStep, drawStep, selectStep, effectStep, brushStep, doneStep;

    private Bitmap effectBitmap;
    private Bitmap maskBitmap;
    private Bitmap outlineBitmap;
    private Bitmap paintBitmap;

    /**
     * Keeps the effect only where the mask is opaque.
     */
    private final Paint maskPaint = new Paint();

    /**
     * The user's zoom and move, in view coordinates, on top of fitting the picture to the view.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Centroid and spread of the fingers at the previous zoom event; each move changes zoomMatrix
     * by the difference from these.
     */
    private float zoomX, zoomY, zoomDistance;

    /**
     * Set by setEffectMode(2): mask strokes then take the effect away.
     */
    private boolean maskErase;

    /**
     * The layer and paint of the stroke in progress; strokeCanvas is null when the touch draws
     * no stroke.
     */
    private Canvas strokeCanvas;
    private Paint strokePaint;
    /**
     * startX and startY anchor gradients and drags for the whole touch; lastX and lastY are where
     * the next stroke segment begins.
     */
    private float startX, startY, lastX, lastY;

    public EditView(Context context, WorkFragment fragment) {
        super(context);
        this.fragment = fragment;
        // DST_IN keeps the effect already drawn, scaled by the mask's alpha, so a transparent mask
        // pixel hides the effect there.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void loadImage() {
        // The old layers are recycled first; currentBitmap becomes a mutable ARGB_8888 copy, so
        // strokes and baking never touch AppState.originalBitmap.
        release();
        currentBitmap = AppState.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        effectBitmap = null;
        maskBitmap = newLayer();
        // An opaque black mask lets the effect show everywhere until a stroke, fill or gradient
        // changes it.
        maskBitmap.eraseColor(Color.BLACK);
        outlineBitmap = newLayer();
        // The outline and paint layers start fully transparent.
        paintBitmap = newLayer();
        // The user's zoom is dropped so the new picture starts fitted to the view.
        zoomMatrix.reset();
        imageLoaded = true;
        invalidate();
    }

    /**
     * Copies the preview, because the callers recycle theirs.
     */
    public void showPreview(Bitmap preview) {
        if (effectBitmap != null) effectBitmap.recycle();
        // The copy is immutable because it is only ever drawn from.
        effectBitmap = preview.copy(Bitmap.Config.ARGB_8888, false);
        invalidate();
    }

    /**
     * Effect 0's preview is AppState.originalBitmap; taking it as the working picture makes
     * "None" return to the loaded (or last temporarily saved) picture.
     */
    public void onBaseImageReady() {
        // The mask, outline and paint layers are kept, so they line up only while the picture
        // keeps the same size.
        currentBitmap = AppState.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    /**
     * Bakes the effect through its mask and the brush paint into currentBitmap, so the next
     * effect starts from the result. keep also makes the result the picture "None" returns to.
     */
    public void applyEdits(boolean keep) {
        // getResultImage composes picture, masked effect and paint into a new bitmap that becomes
        // the working picture.
        currentBitmap = getResultImage();
        if (effectBitmap != null) effectBitmap.recycle();
        effectBitmap = null;
        // The paint is now part of currentBitmap, so it is cleared to avoid drawing it twice; the
        // mask and outline stay for the next effect.
        paintBitmap.eraseColor(Color.TRANSPARENT);
        // A copy, so later strokes baked into currentBitmap do not change the picture "None"
        // returns to.
        if (keep) AppState.originalBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    public Bitmap getResultImage() {
        Bitmap result = newLayer();
        // Same layer order as onDraw but without the zoom and the outline, so the result never
        // contains the outline strokes.
        drawLayers(new Canvas(result));
        return result;
    }

    public void setEffectMode(int mode) {
        // Every other mode makes mask strokes paint the effect back in.
        maskErase = (mode == 2);
    }

    public void setBrushSize(float size) {
        // Takes effect from the next stroke; a stroke under way keeps the width of its paint.
        brushSize = size;
    }

    public void clearAll() {
        outlineBitmap.eraseColor(Color.TRANSPARENT);
        // Resets the mask to full, so the effect shows everywhere again; the effect and paint
        // layers are left as they are.
        maskBitmap.eraseColor(Color.BLACK);
        invalidate();
    }

    public void release() {
        // The fields keep pointing at recycled bitmaps afterwards, so nothing may draw or touch
        // until loadImage has made new layers.
        for (Bitmap layer : new Bitmap[]{currentBitmap, effectBitmap, maskBitmap, outlineBitmap, paintBitmap}) {
            if (layer != null) layer.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!imageLoaded) return;
        canvas.save();
        // After concat the canvas works in picture coordinates, the same ones the layers and
        // strokes use.
        canvas.concat(imageMatrix());
        drawLayers(canvas);
        // The outline is shown only while drawing or selecting and never reaches getResultImage.
        if (drawStep || selectStep) canvas.drawBitmap(outlineBitmap, 0, 0, null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!imageLoaded) return false;
        // In the zoom step touches only move the view and never reach a layer.
        if (zoomStep) {
            zoom(event);
            return true;
        }
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        // The inverse maps a touch to picture pixels: a 2000x1000 picture in a 1000x1000 view has
        // scale 0.5 and a vertical offset of 250, so a touch at (500, 500) lands on (1000, 500).
        imageMatrix().invert(inverse);
        inverse.mapPoints(point);
        float x = point[0];
        float y = point[1];
        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            startX = lastX = x;
            startY = lastY = y;
            // Cleared on every down, so a touch that starts no stroke cannot draw with the
            // previous touch's paint.
            strokeCanvas = null;
            // The outline wins over brushStep, and within brushStep the over and under mask modes
            // win over the brush paint.
            if (drawStep) startStroke(outlineBitmap, OUTLINE_COLOR, outlineErase);
            else if (brushStep && (overMode || underMode)) startStroke(maskBitmap, Color.BLACK, maskErase);
            else if (brushStep && (brushDraw || brushErase)) startStroke(paintBitmap, brushColor, brushErase);
        }
        // Each event adds one segment from the previous point, the lift included; only the event's
        // current position is used, not the batched history points of a move.
        if (strokeCanvas != null) strokeCanvas.drawLine(lastX, lastY, x, y, strokePaint);
        lastX = x;
        lastY = y;
        // The gradient is redrawn over the whole mask on each event of the drag, so only where the
        // finger is now counts; on the down itself the length is zero and nothing is drawn.
        if (brushStep && gradientMode && !gradientLocked) drawGradient(x, y);

        if (action == MotionEvent.ACTION_UP) {
            // Positions are cut to whole pixels; selection and the effect drags act only when the
            // finger lifts.
            if (selectStep) selectArea((int) x, (int) y);
            else if (effectStep) sendDrag(x, y);
        }
        invalidate();
        return true;
    }

    /**
     * Fits the picture into the view, centred, then applies the user's zoom.
     */
    private Matrix imageMatrix() {
        int width = currentBitmap.getWidth();
        int height = currentBitmap.getHeight();
        // The smaller of the two ratios keeps the aspect and fits the whole picture inside the
        // view.
        float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Splits the leftover space equally on both sides, which centres the picture.
        matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        // postConcat applies the user's zoom after fitting, in view coordinates, so panning moves
        // the picture by screen pixels.
        matrix.postConcat(zoomMatrix);
        return matrix;
    }

    /**
     * The picture, the effect through its mask, then the paint, in picture coordinates.
     */
    private void drawLayers(Canvas canvas) {
        canvas.drawBitmap(currentBitmap, 0, 0, null);
        if (effectBitmap != null) {
            // The separate layer keeps DST_IN acting only on the effect, not on currentBitmap
            // beneath it.
            int layer = canvas.saveLayer(null, null);
            canvas.drawBitmap(effectBitmap, 0, 0, null);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            canvas.restoreToCount(layer);
        }
        // The paint goes on last, above the effect and untouched by the mask.
        canvas.drawBitmap(paintBitmap, 0, 0, null);
    }

    private Bitmap newLayer() {
        // Sizes come from currentBitmap, so it has to hold a live picture; new layers start fully
        // transparent and are mutable, as strokes need.
        return Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Strokes have hard edges, so an eraser stroke leaves no faint outline that would still
     * stop the select step's fill.
     */
    private void startStroke(Bitmap layer, int color, boolean erase) {
        // The stroke draws straight into the given layer's pixels.
        strokeCanvas = new Canvas(layer);
        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(brushSize);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR makes every pixel the stroke covers fully transparent, whatever the paint colour.
        if (erase) strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * One finger moves the picture, two also pinch it. A lifted finger stops counting at once,
     * so the picture does not jump to the finger that stays.
     */
    private void zoom(MotionEvent event) {
        int action = event.getActionMasked();
        // The index of the finger being lifted; it is still counted by getPointerCount during this
        // event, so the loop skips it.
        int lifted = (action == MotionEvent.ACTION_POINTER_UP) ? event.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == lifted) continue;
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        x /= count;
        y /= count;
        float distance = 0;
        // Only exactly two fingers that are both down give a spread; with three fingers the
        // picture only moves.
        if (event.getPointerCount() == 2 && lifted < 0) {
            distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // For example a centroid moving from (100, 100) to (110, 95) moves the picture by (10,
            // -5), and a spread growing from 200 to 250 scales it by 1.25 around the new centroid.
            zoomMatrix.postTranslate(x - zoomX, y - zoomY);
            if (distance > 0 && zoomDistance > 0) {
                zoomMatrix.postScale(distance / zoomDistance, distance / zoomDistance, x, y);
            }
        }
        // Stored on every event, down and lift included, so the next move is measured from the
        // fingers still down rather than jumping.
        zoomX = x;
        zoomY = y;
        // A spread of 0 after a finger lifts keeps the next move from scaling against a stale
        // distance.
        zoomDistance = distance;
        invalidate();
    }

    /**
     * The mask becomes the area around (x, y) that the outline encloses: a flood fill over the
     * pixels no outline covers. Without an outline that is the whole picture.
     */
    private void selectArea(int x, int y) {
        int width = outlineBitmap.getWidth();
        int height = outlineBitmap.getHeight();
        // A touch outside the picture or on an outline pixel leaves the mask as it was.
        if (x < 0 || y < 0 || x >= width || y >= height) return;
        int[] outline = new int[width * height];
        outlineBitmap.getPixels(outline, 0, width, 0, 0, width, height);
        if (Color.alpha(outline[y * width + x]) != 0) return;

        int[] mask = new int[width * height];
        // Each pixel is marked before it is pushed and is pushed at most once, so a stack as large
        // as the picture cannot overflow.
        int[] stack = new int[width * height];
        int size = 0;
        stack[size++] = y * width + x;
        mask[y * width + x] = Color.BLACK;
        while (size > 0) {
            int p = stack[--size];
            int px = p % width;
            // The left and right neighbours become -1 at a row's ends so the fill cannot wrap into
            // the next row; up and down neighbours past the edges fail the bounds check below.
            for (int q : new int[]{px > 0 ? p - 1 : -1, px < width - 1 ? p + 1 : -1, p - width, p + width}) {
                if (q >= 0 && q < mask.length && mask[q] == 0 && Color.alpha(outline[q]) == 0) {
                    mask[q] = Color.BLACK;
                    stack[size++] = q;
                }
            }
        }
        // Pixels outside the region are 0, fully transparent, so the effect disappears there;
        // outline pixels themselves are never selected.
        maskBitmap.setPixels(mask, 0, width, 0, 0, width, height);
    }

    /**
     * The drag from the touch start sets the mask: 1 linear, full at the start to none at the
     * end; 2 radial, full at the start to none at the drag's length; 3 the inverse of 2.
     */
    private void drawGradient(float x, float y) {
        float length = (float) Math.hypot(x - startX, y - startY);
        // A zero-length drag would give a gradient with no extent, so nothing is drawn until the
        // finger has moved.
        if (length == 0) return;
        Shader shader;
        if (gradientType == 1) {
            shader = new LinearGradient(startX, startY, x, y, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        } else {
            int centre = (gradientType == 2) ? Color.BLACK : Color.TRANSPARENT;
            int edge = (gradientType == 2) ? Color.TRANSPARENT : Color.BLACK;
            shader = new RadialGradient(startX, startY, length, centre, edge, Shader.TileMode.CLAMP);
        }
        Paint paint = new Paint();
        paint.setShader(shader);
        // SRC replaces the mask's pixels, alpha included, instead of blending with the mask
        // already there.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // drawPaint covers the whole mask, and CLAMP carries the end colours beyond the gradient,
        // so every pixel is set.
        new Canvas(maskBitmap).drawPaint(paint);
    }

    /**
     * Hands a finished drag of the touch effects to the fragment: its length in picture pixels,
     * and its angle in degrees or its start as fractions of the picture.
     */
    private void sendDrag(float x, float y) {
        // A drag from (100, 100) to (160, 180) has length 100; the motion blur then gets an angle
        // of atan2(80, 60), about 53.13 degrees, measured with y pointing down.
        float length = (float) Math.hypot(x - startX, y - startY);
        // Fractions of the picture: a start at (250, 500) in a 1000x1000 picture becomes (0.25,
        // 0.5).
        PointF start = new PointF(startX / currentBitmap.getWidth(), startY / currentBitmap.getHeight());
        if (motionEffect) {
            fragment.applyMotionBlur(length, (float) Math.toDegrees(Math.atan2(y - startY, x - startX)));
        } else if (zoomEffect) {
            fragment.applyZoomBlur(length, start);
        } else if (glassEffect) {
            // The glass radius is a fraction of the width: length 100 in a picture 1000 wide gives
            // 0.1.
            fragment.applyGlassSphere(length / currentBitmap.getWidth(), start);
        }
    }
}
