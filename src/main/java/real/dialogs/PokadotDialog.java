package real.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * SHELL, to be completed.
 */
public class PokadotDialog extends AlertDialog {
    public interface PokadotListener {
        void apply(float start, float end);
    }

    public PokadotDialog(Context context, float start, float end, PokadotListener listener) {
        super(context);
    }
}
