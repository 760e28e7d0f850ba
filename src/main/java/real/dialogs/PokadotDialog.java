/*
 * Binds the start and end values to SeekBarsDialog: floats are scaled by 100 for the bars, and
 * apply divides the chosen progress by 100 again.
 */
package real.dialogs;

import android.content.Context;

import vila.android.premium.photo.R;

/**
 * The vignette's start and end bars, whose values reach the listener only when OK is pressed, as
 * in CrossHatchDialog.
 */
public class PokadotDialog extends SeekBarsDialog {
    public interface PokadotListener {
        void apply(float start, float end);
    }

    /**
     * The default buttons' progress: 0.3 and 0.75 on the float scale, as effect 24 starts in
     * AppState.init().
     */
    static final int[] DEFAULTS = {30, 75};

    PokadotListener listener;

    /**
     * Builds the dialog from the stored start and end on the float scale.
     */
    public PokadotDialog(Context context, float start, float end, PokadotListener listener) {
        // The cast truncates, so 0.756 gives progress 75.
        this(context, (int) (start * 100), (int) (end * 100), listener);
    }

    /**
     * Builds the dialog from bar progress values.
     */
    public PokadotDialog(Context context, int start, int end, PokadotListener listener) {
        super(context, R.layout.pokadot_dialog, R.string.vignette_title,
                new int[]{R.id.start_seek, R.id.end_seek}, new int[]{R.id.start_default, R.id.end_default},
                DEFAULTS, new int[]{start, end});
        // Assigned after the super constructor, which cannot call apply, as that runs only from
        // the OK click.
        this.listener = listener;
    }

    @Override
    void apply(int[] values) {
        // The listener gets the float scale back.
        listener.apply(values[0] / 100f, values[1] / 100f);
    }
}
