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
 * The five levels bars (input minimum, middle and maximum, output minimum and maximum), whose
 * values reach the listener only when OK is pressed, as in CrossHatchDialog. The listener's
 * parameter names are the caller's; the values are the levels in that order.
 */
public class UnsharpenDialog extends AlertDialog {
    public interface UnsharpenListener {
        void apply(float radius, float threshold, float weight, float color, float grey);
    }

    /**
     * The default buttons' progress: 0, 1, 1, 0, 1 on the float scale, the levels left
     * unchanged, as effect 22 starts in AppState.init().
     */
    static final int[] DEFAULTS = {0, 100, 100, 0, 100};

    AlertDialog dialog = this;
    SeekBar[] seeks;
    int[] values;
    UnsharpenListener listener;

    /**
     * Builds the dialog from the stored levels on the float scale.
     */
    public UnsharpenDialog(Context context, float a, float b, float c, float d, float e, UnsharpenListener listener) {
        this(context, (int) (a * 100), (int) (b * 100), (int) (c * 100), (int) (d * 100),
                (int) (e * 100), listener);
    }

    /**
     * Builds the dialog from bar progress values.
     */
    public UnsharpenDialog(Context context, int min, int mid, int max, int minOut, int maxOut,
                           UnsharpenListener listener) {
        super(context);

        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.unsharpen_dialog, null);

        seeks = new SeekBar[]{(SeekBar) view.findViewById(R.id.min_seek),
                (SeekBar) view.findViewById(R.id.mid_seek),
                (SeekBar) view.findViewById(R.id.max_seek),
                (SeekBar) view.findViewById(R.id.min_out_seek),
                (SeekBar) view.findViewById(R.id.max_out_seek)};
        Button[] defaults = {(Button) view.findViewById(R.id.min_default),
                (Button) view.findViewById(R.id.mid_default),
                (Button) view.findViewById(R.id.max_default),
                (Button) view.findViewById(R.id.min_out_default),
                (Button) view.findViewById(R.id.max_out_default)};
        values = new int[]{min, mid, max, minOut, maxOut};

        for (int i = 0; i < seeks.length; i++) {
            final int index = i;
            seeks[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the end of a drag updates the value; progress set from code does not.
                    UnsharpenDialog.this.values[index] = seekBar.getProgress();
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
                    UnsharpenDialog.this.values[index] = DEFAULTS[index];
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
                        // The listener gets the float scale back.
                        UnsharpenDialog.this.listener.apply(values[0] / 100f, values[1] / 100f,
                                values[2] / 100f, values[3] / 100f, values[4] / 100f);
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
                context.getResources().getString(R.string.levels_title)));
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(UnsharpenDialog.this.dialog);
            }
        });
    }
}
