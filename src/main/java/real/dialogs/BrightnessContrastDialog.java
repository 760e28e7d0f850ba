/*
 * Shows a modal editor with two seek bars for photo brightness and contrast, and hands the chosen
 * values to a caller-supplied listener when OK is pressed. Each bar's value is mirrored in an int
 * field that changes only when a drag ends or a reset button is pressed, so OK reports the fields,
 * not the bars. The float constructor rescales its inputs and delegates to the int constructor,
 * which inflates the layout, wires every control and then sets the title and show-time styling.
 * Cancel closes the dialog without calling the listener.
 */
package real.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import utils.DialogUtils;
import vila.android.premium.photo.R;

public class BrightnessContrastDialog extends AlertDialog {
    /**
     * Callback for OK; it receives the two seek bar positions as ints, exactly as held in the
     * fields, with no rescaling back to the float form the first constructor accepts.
     */
    public interface BrightnessContrastListener {
        void apply(int brightness, int contrast);
    }

    /**
     * Self reference for the anonymous listeners; inside onShow a parameter of the same name hides
     * it, so the qualified form is used there.
     */
    AlertDialog dialog = this;
    SeekBar brightnessSeek;
    SeekBar contrastSeek;
    int brightness;
    int contrast;
    BrightnessContrastListener listener;
    Button brightnessDefault;
    Button contrastDefault;

    /**
     * Builds a dialog for modifying photo brightness/contrast
     *
     * @param context    application context
     * @param brightness current brightness value
     * @param contrast   current contrast value
     * @param listener   {@link BrightnessContrastListener} object is
     *                   used for updating filtered image result
     */
    public BrightnessContrastDialog(Context context, float brightness,
                                    float contrast, BrightnessContrastListener listener) {
        // Maps brightness by (1 + b) * 100 and contrast by c * 100 / 4, truncating toward zero: b
        // = 0 gives 100 and c = 1 gives 25, the same numbers the reset buttons restore, while b =
        // -0.5 gives 50.
        this(context, (int) ((1 + brightness) * 100),
                (int) (contrast * 100 / 4), listener);
    }

    /**
     * Builds a dialog for modifying photo brightness/contrast
     *
     * @param context    application context
     * @param brightness current brightness value
     * @param contrast   current contrast value
     * @param listener   {@link BrightnessContrastListener} object is
     *                   used for updating filtered image result
     */
    public BrightnessContrastDialog(Context context, int brightness,
                                    int contrast, BrightnessContrastListener listener) {
        super(context);

        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(
                R.layout.brightness_contrast_dialog, null);

        //get seekbars
        brightnessSeek = view.findViewById(R.id.brightness_seek);
        contrastSeek = view.findViewById(R.id.contrast_seek);

        //set init value
        this.brightness = brightness;
        this.contrast = contrast;

        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the end of a drag updates the field; onProgressChanged is empty, so
                // setProgress calls made from code never change it.
                BrightnessContrastDialog.this.brightness = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1,
                                          boolean arg2) {
            }
        });

        contrastSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BrightnessContrastDialog.this.contrast = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1,
                                          boolean arg2) {
            }
        });

        brightnessDefault = view.findViewById(R.id.brightness_default);
        contrastDefault = view.findViewById(R.id.contrast_default);

        brightnessDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since setProgress does not feed back into the field, the reset writes the field
                // first and then moves the bar to match.
                BrightnessContrastDialog.this.brightness = 100;
                brightnessSeek.setProgress(BrightnessContrastDialog.this.brightness);
            }
        });

        contrastDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrightnessContrastDialog.this.contrast = 25;
                contrastSeek.setProgress(BrightnessContrastDialog.this.contrast);
            }
        });


        // Places the bars at their starting values; no field changes here, so the fields keep the
        // values assigned above until the user acts.
        brightnessSeek.setProgress(brightness);
        contrastSeek.setProgress(contrast);

        //build ok button
        setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismiss();
                        // Dismisses first, then reports the last stored values, for example 100
                        // and 25 if the user only pressed both reset buttons.
                        BrightnessContrastDialog.this.listener.apply(BrightnessContrastDialog.this.brightness,
                                BrightnessContrastDialog.this.contrast);
                    }
                });

        // Cancel only dismisses; any drag already made is dropped because the listener is never
        // called.
        setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismiss();
                    }
                });

        setView(view);

        setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color),
                context.getResources().getString(R.string.bc_title)));
        // Styling is deferred until the dialog is shown and repeats on every show of this
        // instance.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(BrightnessContrastDialog.this.dialog);
            }
        });
    }
}
