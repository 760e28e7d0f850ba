package real.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * SHELL, to be completed.
 */
public class RgbDialog extends AlertDialog {
    public interface RgbListener {
        void apply(int red, int green, int blue);
    }

    public RgbDialog(Context context, float r, float g, float b, RgbListener listener) {
        super(context);
    }
}
