package real.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * SHELL, to be completed.
 */
public class HueSaturationDialog extends AlertDialog {
    public interface HueSaturationListener {
        void apply(int hue, int saturation, int intensity);
    }

    public HueSaturationDialog(Context context, float hue, float saturation, float intensity,
                               HueSaturationListener listener, int type) {
        super(context);
    }
}
