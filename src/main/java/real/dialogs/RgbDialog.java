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
 * Red, green and blue bars whose values reach the listener only when OK is pressed, as in
 * BrightnessContrastDialog.
 */
public class RgbDialog extends AlertDialog {
    public interface RgbListener {
        void apply(int red, int green, int blue);
    }

    /**
     * The default buttons' progress: 1 on the float scale, a channel left unchanged, as effect 3
     * starts in AppState.init().
     */
    static final int[] DEFAULTS = {100, 100, 100};

    AlertDialog dialog = this;
    SeekBar[] seeks;
    int[] values;
    RgbListener listener;

    /**
     * Builds the dialog from the stored channel factors, 1 being unchanged.
     */
    public RgbDialog(Context context, float r, float g, float b, RgbListener listener) {
        this(context, (int) (r * 100), (int) (g * 100), (int) (b * 100), listener);
    }

    /**
     * Builds the dialog from bar progress values.
     */
    public RgbDialog(Context context, int red, int green, int blue, RgbListener listener) {
        super(context);

        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.rgb_dialog, null);

        seeks = new SeekBar[]{(SeekBar) view.findViewById(R.id.red_seek),
                (SeekBar) view.findViewById(R.id.green_seek),
                (SeekBar) view.findViewById(R.id.blue_seek)};
        Button[] defaults = {(Button) view.findViewById(R.id.red_default),
                (Button) view.findViewById(R.id.green_default),
                (Button) view.findViewById(R.id.blue_default)};
        values = new int[]{red, green, blue};

        for (int i = 0; i < seeks.length; i++) {
            final int index = i;
            seeks[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the end of a drag updates the value; progress set from code does not.
                    RgbDialog.this.values[index] = seekBar.getProgress();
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
                    RgbDialog.this.values[index] = DEFAULTS[index];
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
                        RgbDialog.this.listener.apply(values[0], values[1], values[2]);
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
                context.getResources().getString(R.string.rgb_title)));
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(RgbDialog.this.dialog);
            }
        });
    }
}
