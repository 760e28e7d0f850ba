/*
 * Binds three channel bars to SeekBarsDialog: the float constructor scales the factors by 100 and
 * truncates, and apply forwards the progress values unchanged.
 */
package real.dialogs;

import android.content.Context;

import vila.android.premium.photo.R;

/**
 * Red, green and blue bars whose values reach the listener only when OK is pressed, as in
 * BrightnessContrastDialog.
 */
public class RgbDialog extends SeekBarsDialog {
    public interface RgbListener {
        void apply(int red, int green, int blue);
    }

    /**
     * The default buttons' progress: 1 on the float scale, a channel left unchanged, as effect 3
     * starts in AppState.init().
     */
    static final int[] DEFAULTS = {100, 100, 100};

    RgbListener listener;

    /**
     * Builds the dialog from the stored channel factors, 1 being unchanged.
     */
    public RgbDialog(Context context, float r, float g, float b, RgbListener listener) {
        // Factors are scaled by 100, so 1.0 gives progress 100 and 1.5 gives 150; anything beyond
        // hundredths is cut.
        this(context, (int) (r * 100), (int) (g * 100), (int) (b * 100), listener);
    }

    /**
     * Builds the dialog from bar progress values.
     */
    public RgbDialog(Context context, int red, int green, int blue, RgbListener listener) {
        // The order of the bar ids fixes the order in apply and DEFAULTS: index 0 red, 1 green, 2
        // blue.
        super(context, R.layout.rgb_dialog, R.string.rgb_title,
                new int[]{R.id.red_seek, R.id.green_seek, R.id.blue_seek},
                new int[]{R.id.red_default, R.id.green_default, R.id.blue_default},
                DEFAULTS, new int[]{red, green, blue});
        this.listener = listener;
    }

    @Override
    void apply(int[] values) {
        // The listener gets raw progress values, as in BrightnessContrastDialog.
        listener.apply(values[0], values[1], values[2]);
    }
}
