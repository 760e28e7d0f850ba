/*
 * Styling helpers for AlertDialogs: coloredText wraps a string in one colour span for titles and
 * messages, and applyStyle recolours whichever standard buttons a shown dialog has.
 */
package utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import vila.android.premium.photo.R;

public class DialogUtils {
    /**
     * The text in the given colour, for dialog titles and messages.
     */
    public static CharSequence coloredText(int color, String text) {
        SpannableString title = new SpannableString(text);
        // The span covers the whole text, from 0 to length; EXCLUSIVE_EXCLUSIVE leaves text
        // inserted at either end uncoloured.
        title.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }

    /**
     * Colours the dialog's buttons with title_color. Call it once the dialog is shown, when its
     * buttons exist.
     */
    public static void applyStyle(AlertDialog dialog) {
        int color = dialog.getContext().getResources().getColor(R.color.title_color);
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            // getButton returns null for a button the dialog never set up, so a dialog with only
            // OK is still styled without a crash.
            if (button != null) button.setTextColor(color);
        }
    }
}
