/*
 * Collects five levels values on bars that hold them multiplied by 100, and hands them back as
 * floats when the base SeekBarsDialog calls apply. The float constructor scales and truncates the
 * stored values, then delegates to the int constructor. That constructor passes the layout, the
 * title, the bar ids, the default-button ids, DEFAULTS and the starting progress to
 * SeekBarsDialog, all in the same bar order that apply reads back.
 */
package real.dialogs;

import android.content.Context;

import vila.android.premium.photo.R;

/**
 * The five levels bars (input minimum, middle and maximum, output minimum and maximum), whose
 * values reach the listener only when OK is pressed, as in CrossHatchDialog.
 */
public class UnsharpenDialog extends SeekBarsDialog {
    /**
     * Receives the five levels on the float scale, in bar order.
     */
    public interface UnsharpenListener {
        void apply(float min, float mid, float max, float minOut, float maxOut);
    }

    /**
     * The default buttons' progress: 0, 1, 1, 0, 1 on the float scale, the levels left
     * unchanged, as effect 22 starts in AppState.init().
     */
    static final int[] DEFAULTS = {0, 100, 100, 0, 100};

    UnsharpenListener listener;

    /**
     * Builds the dialog from the stored levels on the float scale.
     */
    public UnsharpenDialog(Context context, float min, float mid, float max, float minOut, float maxOut,
                           UnsharpenListener listener) {
        // The cast truncates rather than rounds, so 0.456f becomes progress 45 and reads back as
        // 0.45.
        this(context, (int) (min * 100), (int) (mid * 100), (int) (max * 100), (int) (minOut * 100),
                (int) (maxOut * 100), listener);
    }

    /**
     * Builds the dialog from bar progress values.
     */
    public UnsharpenDialog(Context context, int min, int mid, int max, int minOut, int maxOut,
                           UnsharpenListener listener) {
        // Index i of the seek ids, the default ids, DEFAULTS and the start values must all belong
        // to the same bar, because apply reads values[i] in that order.
        super(context, R.layout.unsharpen_dialog, R.string.levels_title,
                new int[]{R.id.min_seek, R.id.mid_seek, R.id.max_seek, R.id.min_out_seek, R.id.max_out_seek},
                new int[]{R.id.min_default, R.id.mid_default, R.id.max_default, R.id.min_out_default,
                        R.id.max_out_default},
                DEFAULTS, new int[]{min, mid, max, minOut, maxOut});
        this.listener = listener;
    }

    /**
     * Divides each progress by 100f, so progress 80 on the max-out bar reaches the listener as
     * 0.8.
     */
    @Override
    void apply(int[] values) {
        // The listener gets the float scale back.
        listener.apply(values[0] / 100f, values[1] / 100f, values[2] / 100f, values[3] / 100f,
                values[4] / 100f);
    }
}
