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

public class CrossHatchDialog extends AlertDialog{
    public interface CrossHatchListener {
        void apply(float brightness, float contrast);
    }

    AlertDialog dialog = this;
    SeekBar brightnessSeek;
    SeekBar contrastSeek;
    int brightness;
    int contrast;
    CrossHatchListener listener;
    Button brightnessDefault;
    Button contrastDefault;

    /**
     * Builds a dialog for modifying photo brightness/contrast
     *
     * @param context    application context
     * @param brightness current brightness value
     * @param contrast   current contrast value
     * @param listener   {@link CrossHatchListener} object is
     *                   used for updating filtered image result
     */
    public CrossHatchDialog(Context context, float brightness,
                            float contrast, CrossHatchListener listener) {
        this(context, (int) (brightness * 10000),
                (int)(10000 * contrast), listener);
    }

    /**
     * Builds a dialog for modifying photo brightness/contrast
     *
     * @param context    application context
     * @param brightness current brightness value
     * @param contrast   current contrast value
     * @param listener   {@link CrossHatchListener} object is
     *                   used for updating filtered image result
     */
    public CrossHatchDialog(Context context, int brightness,
                            int contrast, CrossHatchListener listener) {
        super(context);

        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(
                R.layout.cross_hatch_dialog, null);

        //get seekbars
        brightnessSeek = view.findViewById(R.id.brightness_seek);
        contrastSeek = view.findViewById(R.id.contrast_seek);

        //set init value
        this.brightness = brightness;
        this.contrast = contrast;

        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CrossHatchDialog.this.brightness = seekBar.getProgress();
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
                CrossHatchDialog.this.contrast = seekBar.getProgress();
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
                CrossHatchDialog.this.brightness = 10;
                brightnessSeek.setProgress(CrossHatchDialog.this.brightness);
            }
        });

        contrastDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrossHatchDialog.this.contrast = 25;
                contrastSeek.setProgress(CrossHatchDialog.this.contrast);
            }
        });


        brightnessSeek.setProgress(brightness);
        contrastSeek.setProgress(contrast);

        //build ok button
        setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismiss();
                        CrossHatchDialog.this.listener.apply(CrossHatchDialog.this.brightness / 10000f,
                                CrossHatchDialog.this.contrast / 10000f);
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

        setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color),
                context.getResources().getString(R.string.cross_hatch_title)));
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(CrossHatchDialog.this.dialog);
            }
        });
    }

}
