/*
 * Tests each editing step through WorkFragment and EditView on a red square picture. start loads
 * the picture and either switches to advanced mode or opens the effect step. stroke and pinch turn
 * picture coordinates into view touches through toView. screen reads a pixel of the drawn view,
 * while result reads getResultImage in picture coordinates. blueEffect runs Sepia and feeds the
 * render callback a blue frame, so blue marks where an effect landed and red marks untouched
 * picture.
 */
package real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import common.AppState;

/**
 * Each editing step through WorkFragment, on a red SIZE x SIZE picture loaded through the gallery.
 * The GPU stand-ins pass frames through unchanged, so a distinct effect is a blue frame handed to
 * the app's render callback, as a real GPU filter would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditViewTest {
    /**
     * A square picture gives toView the same scale on both axes.
     */
    private static final int SIZE = 100;
    /**
     * Index of Sepia in effectImages.
     */
    private static final int SEPIA = 9;
    private WorkFragment fragment;
    private EditView view;

    @Test
    public void drawStepStrokeEraserAndReset() throws Exception {
        start(true);
        AppDriver.click(fragment.drawStepIcon);
        stroke(20, 50, 80, 50);
        // Yellow is the draw step's stroke colour.
        assertEquals(Color.YELLOW, screen(50, 50));
        AppDriver.click(fragment.eraserToolIcon);
        stroke(20, 50, 80, 50);
        // The eraser removes the drawn stroke and shows the red picture again.
        assertEquals(Color.RED, screen(50, 50));
        AppDriver.click(fragment.drawToolIcon);
        stroke(20, 50, 80, 50);
        assertEquals(Color.YELLOW, screen(50, 50));
        AppDriver.click(fragment.resetButton);
        pressPositive();
        // After reset is confirmed, the drawing is gone.
        assertEquals(Color.RED, screen(50, 50));
    }

    @Test
    public void selectTapLimitsTheNextEffectToTheOutlinedArea() throws Exception {
        start(true);
        AppDriver.click(fragment.drawStepIcon);
        // Outlines the square from (30, 30) to (70, 70) and closes it at its start point.
        stroke(30, 30, 70, 30, 70, 70, 30, 70, 30, 30);
        AppDriver.click(fragment.selectStepIcon);
        // Equal start and end points make a tap: one down and one up at (50, 50), inside the
        // outline.
        stroke(50, 50, 50, 50);
        blueEffect();
        // Only the inside of the outline gets the effect; (10, 10) and (90, 50) lie outside it and
        // stay red.
        assertEquals(Color.BLUE, result(50, 50));
        assertEquals(Color.RED, result(10, 10));
        assertEquals(Color.RED, result(90, 50));
    }

    @Test
    public void applyBakesTheEffectAndNoneReturnsToThePicture() throws Exception {
        start(false);
        blueEffect();
        AppDriver.click(fragment.applyButton);
        effect(SEPIA);
        // After apply, running Sepia again with no new frame still gives blue.
        assertEquals(Color.BLUE, result(50, 50));
        effect(0);
        // Effect 0 shows the red picture.
        assertEquals(Color.RED, result(50, 50));
    }

    @Test
    public void touchEffectsSendTheirDrag() throws Exception {
        start(false);
        // The drag from (20, 30) to (60, 60) moves 40 across and 30 down: length 50 and angle
        // atan(30 / 40) = 36.87 degrees.
        a.a.a.a.c.i motion = (a.a.a.a.c.i) drag(11);
        assertEquals(5f, motion.blurSize, 0.01f);
        assertEquals(36.87f, motion.angle, 0.01f);
        a.a.a.a.c.n zoom = (a.a.a.a.c.n) drag(12);
        // 0.5 is the drag length, 50, over the picture width, 100.
        assertEquals(0.5f, zoom.blurSize, 0.01f);
        assertCentre(zoom.center);
        a.a.a.a.b.d glass = (a.a.a.a.b.d) drag(29);
        assertEquals(0.5f, glass.radius, 0.01f);
        assertCentre(glass.center);
        a.a.a.a.b.g sphere = (a.a.a.a.b.g) drag(30);
        assertEquals(0.5f, sphere.radius, 0.01f);
        assertCentre(sphere.center);
    }

    @Test
    public void brushStepMaskPaintGradientAndSize() throws Exception {
        start(true);
        blueEffect();
        AppDriver.click(fragment.brushStepIcon);
        AppDriver.click(fragment.underIcon);
        stroke(20, 50, 80, 50);
        // The under brush removes the effect along the stroke row, while (50, 20) above it keeps
        // the blue effect.
        assertEquals(Color.RED, result(50, 50));
        assertEquals(Color.BLUE, result(50, 20));
        AppDriver.click(fragment.overIcon);
        stroke(20, 50, 80, 50);
        // The over brush paints the effect back where the under brush took it off.
        assertEquals(Color.BLUE, result(50, 50));
        AppDriver.click(fragment.brushDrawIcon);
        stroke(20, 50, 80, 50);
        // The brush draw tool paints black over the result.
        assertEquals(Color.BLACK, result(50, 50));
        AppDriver.click(fragment.brushEraserIcon);
        stroke(20, 50, 80, 50);
        assertEquals(Color.BLUE, result(50, 50));
        // onSeekChanged is called directly after setProgress, which makes the new value take
        // effect as the brush size.
        fragment.valueSeekBar.setProgress(45);
        fragment.onSeekChanged();
        AppDriver.click(fragment.brushDrawIcon);
        stroke(20, 30, 80, 30);
        // Point (50, 34) is 4 pixels below the stroke row at y 30, so the wider brush covers it.
        assertEquals(Color.BLACK, result(50, 34));

        AppDriver.click(fragment.gradientButton);
        stroke(0, 50, 100, 50);
        // The first gradient fades across x from the effect on the left to the picture on the
        // right.
        assertNear(Color.BLUE, result(5, 80));
        assertNear(Color.RED, result(95, 80));
        AppDriver.click(fragment.gradientButton);
        stroke(50, 50, 70, 50);
        // The second mode is red at the stroke start and blue at (50, 10), 40 pixels away.
        assertNear(Color.RED, result(50, 50));
        assertEquals(Color.BLUE, result(50, 10));
        AppDriver.click(fragment.gradientButton);
        stroke(50, 50, 70, 50);
        // The third mode reverses the second: blue at the start and red far away.
        assertNear(Color.BLUE, result(50, 50));
        assertEquals(Color.RED, result(50, 10));
        fragment.gradientButton.performLongClick();
        stroke(0, 0, 100, 100);
        // After a long click, a diagonal corner-to-corner stroke leaves the centre near blue.
        assertNear(Color.BLUE, result(50, 50));
    }

    @Test
    public void zoomStepPinchAndPerspectivePanel() throws Exception {
        start(false);
        AppDriver.click(fragment.zoomStepIcon);
        assertEquals(View.VISIBLE, fragment.perspectiveContainer.getVisibility());
        assertEquals(View.VISIBLE, fragment.switchModeButton.getVisibility());
        assertEquals(View.VISIBLE, fragment.guideButton.getVisibility());
        // The picture is square, so the view's longer side has an empty margin before the zoom.
        float[] margin = view.getWidth() > view.getHeight() ? new float[]{-10, 50} : new float[]{50, -10};
        // The empty margin draws as transparent, pixel value 0.
        assertEquals(0, screen(margin[0], margin[1]));
        float[] centre = toView(50, 50);
        // The first finger goes down 20 to the left of centre, where pointer 0 of pinch(20) is.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, centre[0] - 20, centre[1], 0));
        // The second pointer goes down at index 1, which is shifted into the action's pointer
        // index bits.
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 20));
        // Spreading the fingers from 20 to 80 on each side of the centre zooms in until the
        // picture covers the former margin.
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 80));
        view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 80));
        assertEquals(Color.RED, screen(margin[0], margin[1]));
    }

    @Test
    public void doneStepSavesTemporaryFinalAndShares() throws Exception {
        start(false);
        AppDriver.click(fragment.brushStepIcon);
        // A size-45 black stroke along y 50.
        fragment.valueSeekBar.setProgress(45);
        fragment.onSeekChanged();
        AppDriver.click(fragment.brushDrawIcon);
        stroke(20, 50, 80, 50);
        AppDriver.click(fragment.doneStepIcon);
        AppDriver.click(fragment.saveTempButton);
        pressPositive();
        effect(0);
        // After the temporary save and effect 0, the stroke is still there, so the saved image
        // became the base picture.
        assertEquals(Color.BLACK, result(50, 50));

        AppDriver.click(fragment.doneStepIcon);
        AppDriver.click(fragment.saveFinalButton);
        pressPositive();
        AppDriver.finishTasks();
        assertEquals("Saved to Pictures/easy photoshop", ShadowToast.getTextOfLatestToast());
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/easy photoshop");
        // Only files named by date and time with a jpg extension are counted.
        File[] saved = folder.listFiles((dir, name) -> name.matches("\\d{8}_\\d{6}\\.jpg"));
        assertEquals(1, saved.length);
        // The saved file is checked with the same near comparison as the on-screen result.
        assertEdited(BitmapFactory.decodeFile(saved[0].getPath()));

        AppDriver.click(fragment.shareButton);
        Intent chooser = org.robolectric.Shadows.shadowOf(fragment.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, and its stream Uri is a file path that decodes to
        // the edited picture.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEdited(BitmapFactory.decodeFile(stream.getPath()));
    }

    @Test
    public void finalSaveThatCannotBeWrittenSaysSo() throws Exception {
        start(false);
        // The disk is full: each name that the save may take in the next minute leads to /dev/full.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/easy photoshop");
        // A link for each of the next 60 seconds, so whichever second the save stamps into its
        // name, the write goes to /dev/full.
        for (int second = 0; second < 60; second++) {
            // Same pattern as the saved names checked in the earlier tests.
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis() + second * 1000L));
            // On Linux, writing to /dev/full always fails with a no-space error; creating the link
            // needs the folder to exist and the host to support symbolic links.
            Files.createSymbolicLink(new File(folder, name + ".jpg").toPath(), Paths.get("/dev/full"));
        }
        AppDriver.click(fragment.doneStepIcon);
        AppDriver.click(fragment.saveFinalButton);
        pressPositive();
        AppDriver.finishTasks();
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starts the app on the red picture; advanced turns on advanced mode as a user does, and
     * either way the editor ends in the effect step.
     */
    private void start(boolean advanced) throws Exception {
        // The tutorial notice is switched off, so no dialog covers the editor.
        AllInOneActivity activity = AppDriver.start(false);
        Bitmap picture = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        AppDriver.loadPicture(activity, picture);
        fragment = AppDriver.fragment(activity);
        view = fragment.editView;
        if (advanced) {
            // Switching mode asks for confirmation, which pressPositive gives.
            AppDriver.click(fragment.switchModeButton);
            pressPositive();
        } else {
            AppDriver.click(fragment.effectStepIcon);
        }
        AppDriver.finishTasks();
    }

    private void pressPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private void effect(int number) {
        // Clicks the effect step icon only when currentStep is not 4.
        if (fragment.currentStep != 4) AppDriver.click(fragment.effectStepIcon);
        AppDriver.click(fragment.effectImages.get(number));
        AppDriver.finishTasks();
    }

    /**
     * Runs Sepia and hands its render callback a blue frame.
     */
    private void blueEffect() {
        effect(SEPIA);
        Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // renderCallback.a receives the blue frame in place of a GPU result; idle lets what it
        // posts run.
        fragment.renderCallback.a(frame);
        AppDriver.idle();
    }

    private float[] toView(float x, float y) {
        // Fit-to-view scale with the picture centred. In a 480 x 800 view the scale is 4.8 and the
        // top offset is (800 - 480) / 2 = 160, so (50, 50) maps to (240, 400).
        float scale = Math.min(view.getWidth(), view.getHeight()) / (float) SIZE;
        return new float[]{(view.getWidth() - SIZE * scale) / 2 + x * scale, (view.getHeight() - SIZE * scale) / 2 + y * scale};
    }

    /**
     * A one-finger touch through the given picture points: down at the first, up at the last.
     */
    private void stroke(float... points) {
        for (int i = 0; i < points.length; i += 2) {
            // The first pair is DOWN, the last pair is UP, and the others are MOVE; a single pair
            // is only a DOWN, because i == 0 wins.
            int action = (i == 0) ? MotionEvent.ACTION_DOWN : (i == points.length - 2) ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float[] p = toView(points[i], points[i + 1]);
            // The pair index serves as the event time, so the events are in increasing order.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, p[0], p[1], 0));
        }
        AppDriver.idle();
    }

    /**
     * Two fingers on either side of the view's centre, spread apart.
     */
    private MotionEvent pinch(int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] centre = toView(50, 50);
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits spread pixels left of the centre and pointer 1 the same distance
            // right, on the centre row.
            coords[i].x = centre[0] + (i == 0 ? -spread : spread);
            coords[i].y = centre[1];
        }
        // A two-pointer touchscreen event at time 0; the second pointer's position gives the
        // spread.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private int screen(float x, float y) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        float[] p = toView(x, y);
        // The view coordinates are truncated to whole pixels.
        return shot.getPixel((int) p[0], (int) p[1]);
    }

    private int result(int x, int y) {
        // Reads in picture coordinates, with no view mapping.
        return view.getResultImage().getPixel(x, y);
    }

    /**
     * Picks the effect and drags from (20, 30) to (60, 60): 50 picture pixels at 36.87 degrees,
     * half the width; returns the filter that the drag ran.
     */
    private a.a.a.a.a_2 drag(int effect) {
        // effect finishes the selection's tasks; the drag's own tasks are then finished before the
        // filter is read.
        effect(effect);
        stroke(20, 30, 60, 60);
        AppDriver.finishTasks();
        return fragment.currentFilter;
    }

    /**
     * The drag's start as fractions, y flipped for the GL filters: (0.2, 1 - 0.3).
     */
    private static void assertCentre(PointF centre) {
        // 20 / 100 = 0.2; y is 1 - 30 / 100 = 0.7.
        assertEquals(0.2f, centre.x, 0.01f);
        assertEquals(0.7f, centre.y, 0.01f);
    }

    /**
     * Each channel within 40: for gradients and JPEG.
     */
    private void assertNear(int expected, int pixel) {
        // Each RGB channel must be within 40; alpha is not compared.
        assertTrue(Math.abs(Color.red(expected) - Color.red(pixel)) < 40
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 40);
    }

    /**
     * The saved picture: the black brush stroke on the red picture (JPEG, so only near).
     */
    private void assertEdited(Bitmap saved) {
        // A width of SIZE means the picture is saved at its own size, not at the view's size.
        assertEquals(SIZE, saved.getWidth());
        assertNear(Color.BLACK, saved.getPixel(50, 50));
        assertNear(Color.RED, saved.getPixel(50, 10));
    }
}
