/*
 * Shows a modal editor with three seek bars for cartoon hue, saturation and intensity, and passes
 * the chosen values to a caller-supplied listener when OK is pressed. Each bar is mirrored by an
 * int field that changes only when a drag ends or that bar's reset button is pressed, and OK
 * reports those fields. The float constructor scales every input by 100 and delegates to the int
 * constructor, which inflates the layout, wires the controls, places the bars and then sets the
 * title and show-time styling. Cancel closes without calling the listener.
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

public class CartoonDialog extends AlertDialog {
    /**
     * Callback for OK; it gets the three stored seek bar positions as ints, not the floats the
     * first constructor accepts.
     */
    public interface CartoonListener {
        public void apply(int hue, int saturation, int intensity);
    }

    /**
     * Self reference used by the button listeners; onShow's parameter of the same name hides it
     * there, hence the qualified access.
     */
    AlertDialog dialog = this;
    SeekBar hueSeek;
    SeekBar saturationSeek;
    SeekBar intensitySeek;
    int hue;
    int saturation;
    int intensity;
    CartoonListener listener;
    Button hueDefault;
    Button saturationDefault;
    Button intensityDefault;

    /**
     * Builds a dialog for modifying the cartoon hue/saturation/intensity
     *
     * @param context    application context
     * @param hue current hue value
     * @param saturation   current saturation value
     * @param intensity current intensity value
     * @param listener   {@link CartoonListener} object is
     *                   used for updating filtered image result
     */
    public CartoonDialog(Context context, float hue,
                         float saturation, float intensity, CartoonListener listener) {
        // Each value is multiplied by 100 and truncated toward zero: hue 0.8 gives 80, saturation
        // 0.4 gives 40 and intensity 0.3 gives 30, the same numbers the reset buttons restore, and
        // 0.805 also gives 80.
        this(context, (int) (hue * 100),
                (int) (saturation * 100), (int) (intensity * 100), listener);
    }

    /**
     * Builds a dialog for modifying the cartoon hue/saturation/intensity
     *
     * @param context    application context
     * @param hue current hue value
     * @param saturation   current saturation value
     * @param intensity   current intensity value
     * @param listener   {@link CartoonListener} object is
     *                   used for updating filtered image result
     */
    public CartoonDialog(Context context, int hue,
                         int saturation, int intensity, CartoonListener listener) {
        super(context);

        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(
                R.layout.cartoon_layout, null);

        //get seekbars
        hueSeek = view.findViewById(R.id.hue_seek);
        saturationSeek = view.findViewById(R.id.saturation_seek);
        intensitySeek = view.findViewById(R.id.intensity_seek);

        //set init value
        this.hue = hue;
        this.saturation = saturation;
        this.intensity = intensity;

        hueSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A field is updated only at the end of a drag; with onProgressChanged empty,
                // programmatic setProgress calls leave it unchanged.
                CartoonDialog.this.hue = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1,
                                          boolean arg2) {
            }
        });

        saturationSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CartoonDialog.this.saturation = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1,
                                          boolean arg2) {
            }
        });

        intensitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CartoonDialog.this.intensity = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1,
                                          boolean arg2) {
            }
        });

        hueDefault = view.findViewById(R.id.hue_default);
        saturationDefault = view.findViewById(R.id.saturation_default);
        intensityDefault = view.findViewById(R.id.intensity_default);

        hueDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset order matters: the field is written first because moving the bar in code
                // does not update it.
                CartoonDialog.this.hue = 80;
                hueSeek.setProgress(CartoonDialog.this.hue);
            }
        });

        saturationDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartoonDialog.this.saturation= 40;
                saturationSeek.setProgress(CartoonDialog.this.saturation);
            }
        });

        intensityDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartoonDialog.this.intensity= 30;
                intensitySeek.setProgress(CartoonDialog.this.intensity);
            }
        });


        // Sets the starting bar positions after the listeners are attached; no field changes here,
        // the fields already hold these values.
        hueSeek.setProgress(hue);
        saturationSeek.setProgress(saturation);
        intensitySeek.setProgress(intensity);

        //build ok button
        setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismiss();
                        // Dismisses first and then reports the three stored values, for example
                        // 80, 40 and 30 after pressing every reset button.
                        CartoonDialog.this.listener.apply(CartoonDialog.this.hue,
                                CartoonDialog.this.saturation, CartoonDialog.this.intensity);
                    }
                });

        // Cancel only dismisses, so adjustments since opening are discarded.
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
                context.getResources().getString(R.string.cartoon_title)));
        // Styling runs each time this dialog is shown rather than once at construction.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(CartoonDialog.this.dialog);
            }
        });
    }
}
