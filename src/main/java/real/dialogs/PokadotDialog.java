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
 * The vignette's start and end bars, whose values reach the listener only when OK is pressed, as
 * in CrossHatchDialog.
 */
public class PokadotDialog extends AlertDialog {
    public interface PokadotListener {
        void apply(float start, float end);
    }

    /**
     * The default buttons' progress: 0.3 and 0.75 on the float scale, as effect 24 starts in
     * AppState.init().
     */
    static final int[] DEFAULTS = {30, 75};

    AlertDialog dialog = this;
    SeekBar[] seeks;
    int[] values;
    PokadotListener listener;

    /**
     * Builds the dialog from the stored start and end on the float scale.
     */
    public PokadotDialog(Context context, float start, float end, PokadotListener listener) {
        this(context, (int) (start * 100), (int) (end * 100), listener);
    }

    /**
     * Builds the dialog from bar progress values.
     */
    public PokadotDialog(Context context, int start, int end, PokadotListener listener) {
        super(context);

        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.pokadot_dialog, null);

        seeks = new SeekBar[]{(SeekBar) view.findViewById(R.id.start_seek),
                (SeekBar) view.findViewById(R.id.end_seek)};
        Button[] defaults = {(Button) view.findViewById(R.id.start_default),
                (Button) view.findViewById(R.id.end_default)};
        values = new int[]{start, end};

        for (int i = 0; i < seeks.length; i++) {
            final int index = i;
            seeks[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the end of a drag updates the value; progress set from code does not.
                    PokadotDialog.this.values[index] = seekBar.getProgress();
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
                    PokadotDialog.this.values[index] = DEFAULTS[index];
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
                        PokadotDialog.this.listener.apply(values[0] / 100f, values[1] / 100f);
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
                context.getResources().getString(R.string.vignette_title)));
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(PokadotDialog.this.dialog);
            }
        });
    }
}
