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

/**
 * Hue, saturation and intensity bars whose values reach the listener only when OK is pressed, as
 * in BrightnessContrastDialog. Type 1 hides the intensity row; its value then stays as passed.
 */
public class HueSaturationDialog extends AlertDialog {
    public interface HueSaturationListener {
        void apply(int hue, int saturation, int intensity);
    }

    /**
     * The default buttons' progress: hue 0 and saturation 1 on the float scale, as effect 2
     * starts in AppState.init(), and no intensity.
     */
    static final int[] DEFAULTS = {0, 100, 0};

    AlertDialog dialog = this;
    SeekBar[] seeks;
    int[] values;
    HueSaturationListener listener;

    /**
     * Builds the dialog from the stored values on the float scale.
     */
    public HueSaturationDialog(Context context, float hue, float saturation, float intensity,
                               HueSaturationListener listener, int type) {
        this(context, (int) (hue * 100), (int) (saturation * 100), (int) (intensity * 100),
                listener, type);
    }

    /**
     * Builds the dialog from bar progress values.
     */
    public HueSaturationDialog(Context context, int hue, int saturation, int intensity,
                               HueSaturationListener listener, int type) {
        super(context);

        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.hue_saturation_dialog, null);

        seeks = new SeekBar[]{(SeekBar) view.findViewById(R.id.hue_seek),
                (SeekBar) view.findViewById(R.id.saturation_seek),
                (SeekBar) view.findViewById(R.id.intensity_seek)};
        Button[] defaults = {(Button) view.findViewById(R.id.hue_default),
                (Button) view.findViewById(R.id.saturation_default),
                (Button) view.findViewById(R.id.intensity_default)};
        values = new int[]{hue, saturation, intensity};
        if (type == 1) view.findViewById(R.id.intensity_group).setVisibility(View.GONE);

        for (int i = 0; i < seeks.length; i++) {
            final int index = i;
            seeks[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the end of a drag updates the value; progress set from code does not.
                    HueSaturationDialog.this.values[index] = seekBar.getProgress();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
            defaults[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setProgress does not end a touch, so the value is set here directly.
                    HueSaturationDialog.this.values[index] = DEFAULTS[index];
                    seeks[index].setProgress(DEFAULTS[index]);
                }
            });
            seeks[i].setProgress(values[i]);
        }

        setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismiss();
                        HueSaturationDialog.this.listener.apply(values[0], values[1], values[2]);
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

        setTitle(DialogUtils.coloredTitle(context.getResources().getColor(R.color.title_color),
                context.getResources().getString(R.string.hue_saturation_title)));
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(HueSaturationDialog.this.dialog);
            }
        });
    }
}
