package real.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * SHELL, to be completed.
 */
public class UnsharpenDialog extends AlertDialog {
    public interface UnsharpenListener {
        void apply(float radius, float threshold, float weight, float color, float grey);
    }

    public UnsharpenDialog(Context context, float a, float b, float c, float d, float e, UnsharpenListener listener) {
        super(context);
    }
}
