/*
 * Binds hue, saturation and intensity to SeekBarsDialog: the float constructor scales by 100 and
 * truncates, the int constructor passes bar progress through, and apply forwards the three
 * progress values unchanged.
 */
package real.dialogs;

import android.content.Context;
import android.view.View;

import vila.android.premium.photo.R;

/**
 * Hue, saturation and intensity bars whose values reach the listener only when OK is pressed, as
 * in BrightnessContrastDialog. Type 1 hides the intensity row; its value then stays as passed.
 */
public class HueSaturationDialog extends SeekBarsDialog {
    public interface HueSaturationListener {
        void apply(int hue, int saturation, int intensity);
    }

    /**
     * The default buttons' progress: hue 0 and saturation 1 on the float scale, as effect 2
     * starts in AppState.init(), and no intensity.
     */
    static final int[] DEFAULTS = {0, 100, 0};

    HueSaturationListener listener;

    /**
     * Builds the dialog from the stored values on the float scale.
     */
    public HueSaturationDialog(Context context, float hue, float saturation, float intensity,
                               HueSaturationListener listener, int type) {
        // The cast truncates toward zero, e.g. 0.355 gives 35; values come back from apply as
        // progress, so a caller holding floats has to divide by 100 itself.
        this(context, (int) (hue * 100), (int) (saturation * 100), (int) (intensity * 100),
                listener, type);
    }

    /**
     * Builds the dialog from bar progress values.
     */
    public HueSaturationDialog(Context context, int hue, int saturation, int intensity,
                               HueSaturationListener listener, int type) {
        super(context, R.layout.hue_saturation_dialog, R.string.hue_saturation_title,
                new int[]{R.id.hue_seek, R.id.saturation_seek, R.id.intensity_seek},
                new int[]{R.id.hue_default, R.id.saturation_default, R.id.intensity_default},
                DEFAULTS, new int[]{hue, saturation, intensity});
        // Assigned after the super constructor, which cannot call apply, as that runs only from
        // the OK click.
        this.listener = listener;
        // view is set by the super constructor, so it can be searched here; a hidden intensity bar
        // still keeps its progress and apply still reports it.
        if (type == 1) view.findViewById(R.id.intensity_group).setVisibility(View.GONE);
    }

    @Override
    void apply(int[] values) {
        // The listener gets raw progress values, as in BrightnessContrastDialog.
        listener.apply(values[0], values[1], values[2]);
    }
}
