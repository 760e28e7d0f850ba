package common.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * SHELL, to be completed.
 */
public class ColorPickerDialog extends AlertDialog {
    public interface ColorListener {
        void onColorPicked(int color);
    }

    public ColorPickerDialog(Context context, int color, ColorListener listener) {
        super(context);
    }
}
