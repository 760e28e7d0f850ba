/*
 * A modal RGB picker: one change listener shared by the three bars repaints the swatch from
 * pickedColor(), and the same pickedColor() gives the value handed to the ColorListener on OK. The
 * listeners are attached before the starting colour is set, so moving the bars there repaints the
 * swatch too. Buttons, view, title and styling hook are all set in the constructor, so a caller
 * only has to show() the built dialog.
 */
package common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import utils.DialogUtils;
import vila.android.premium.photo.R;

/**
 * Red, green and blue bars (0..255) over a swatch of the colour they make. OK hands the listener
 * that colour, opaque; Cancel hands nothing.
 */
public class ColorPickerDialog extends AlertDialog {
    public interface ColorListener {
        void onColorPicked(int color);
    }

    /**
     * The dialog itself, reachable by that name from the anonymous click and show listeners, whose
     * own parameters are also called dialog.
     */
    AlertDialog dialog = this;
    View swatch;
    SeekBar redSeek;
    SeekBar greenSeek;
    SeekBar blueSeek;
    ColorListener listener;

    /**
     * Builds a picker whose bars start at the given colour; its alpha is dropped.
     */
    public ColorPickerDialog(Context context, int color, ColorListener listener) {
        super(context);

        this.listener = listener;

        // Inflated without a parent because setView attaches it to the dialog below.
        View view = LayoutInflater.from(context).inflate(R.layout.color_picker_dialog, null);

        swatch = view.findViewById(R.id.color_swatch);
        redSeek = view.findViewById(R.id.color_red_seek);
        greenSeek = view.findViewById(R.id.color_green_seek);
        blueSeek = view.findViewById(R.id.color_blue_seek);

        SeekBar.OnSeekBarChangeListener swatchUpdater = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The swatch follows the bars as they move.
                swatch.setBackgroundColor(ColorPickerDialog.this.pickedColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // One listener serves all three bars, since the swatch depends only on their combined
        // progress.
        redSeek.setOnSeekBarChangeListener(swatchUpdater);
        greenSeek.setOnSeekBarChangeListener(swatchUpdater);
        blueSeek.setOnSeekBarChangeListener(swatchUpdater);

        // The bars take the channels of the given colour, e.g. 0xFF336699 sets red 51, green 102,
        // blue 153; listeners are already attached, so each moved bar repaints the swatch.
        redSeek.setProgress(Color.red(color));
        greenSeek.setProgress(Color.green(color));
        blueSeek.setProgress(Color.blue(color));
        // Black moves no bar, so no change is reported; the swatch is painted here as well.
        swatch.setBackgroundColor(pickedColor());

        setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Dismissed before the callback, so whatever the listener opens appears
                        // after this dialog is gone.
                        dialog.dismiss();
                        ColorPickerDialog.this.listener.onColorPicked(pickedColor());
                    }
                });

        setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismiss();
                    }
                });

        setView(view);

        // The title is the color_picker_title string tinted with title_color through DialogUtils.
        setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color),
                context.getResources().getString(R.string.color_picker_title)));
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Styling waits for onShow, when the dialog's views and buttons exist.
                DialogUtils.applyStyle(ColorPickerDialog.this.dialog);
            }
        });
    }

    private int pickedColor() {
        // Color.rgb always sets alpha to 255, which is why the listener never gets a translucent
        // colour.
        return Color.rgb(redSeek.getProgress(), greenSeek.getProgress(), blueSeek.getProgress());
    }
}
