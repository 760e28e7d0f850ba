/*
 * Holds one value per bar that stands for what OK will report: the end of a drag writes the bar's
 * progress into it, a default button writes its default and moves the bar, and OK hands the whole
 * array to the subclass's apply. Subclasses supply layout, title, ids, defaults and starting
 * progress through the constructor, and every array has to match seekIds in length and order.
 */
package real.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import utils.DialogUtils;
import vila.android.premium.photo.R;

/**
 * Seek bars, each with a default button, whose progress values reach {@link #apply} only when OK
 * is pressed, as in BrightnessContrastDialog. Cancel and the default buttons never call it.
 */
abstract class SeekBarsDialog extends AlertDialog {
    /**
     * The dialog itself, reachable by that name from the anonymous listeners, whose own parameters
     * are also called dialog.
     */
    AlertDialog dialog = this;
    /**
     * Kept so a subclass can look up further views after the super constructor returns.
     */
    View view;
    SeekBar[] seeks;
    int[] values;

    /**
     * @param seekIds    the bars in the layout
     * @param defaultIds each bar's default button
     * @param defaults   the progress each default button sets
     * @param progress   the bars' starting progress
     */
    SeekBarsDialog(Context context, int layoutId, int titleId, int[] seekIds, int[] defaultIds,
                   final int[] defaults, int[] progress) {
        super(context);

        view = LayoutInflater.from(context).inflate(layoutId, null);
        // The caller's array is kept as it is, not copied, so the dialog writes into that same
        // array.
        values = progress;
        seeks = new SeekBar[seekIds.length];

        for (int i = 0; i < seeks.length; i++) {
            // A final copy of the index for the anonymous listeners built in this pass.
            final int index = i;
            seeks[i] = view.findViewById(seekIds[i]);
            seeks[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the end of a drag updates the value; progress set from code does not.
                    SeekBarsDialog.this.values[index] = seekBar.getProgress();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
            view.findViewById(defaultIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setProgress does not end a touch, so the value is set here directly.
                    SeekBarsDialog.this.values[index] = defaults[index];
                    // setProgress here reports a change but ends no touch, which is why the value
                    // was written first.
                    seeks[index].setProgress(defaults[index]);
                }
            });
            // Set after the listeners are attached; no touch ends here, so values[i] keeps the
            // given number even if the bar holds a clamped one.
            seeks[i].setProgress(values[i]);
        }

        setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Dismissed before apply, so whatever the listener opens appears after
                        // this dialog is gone.
                        dialog.dismiss();
                        apply(values);
                    }
                });

        // Dismissing without apply drops every change made since the dialog opened.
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
                context.getResources().getString(titleId)));
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Styling waits for onShow, when the dialog's views and buttons exist.
                DialogUtils.applyStyle(SeekBarsDialog.this.dialog);
            }
        });
    }

    /**
     * Hands the bars' progress to the dialog's listener, once OK has dismissed the dialog.
     */
    abstract void apply(int[] values);
}
