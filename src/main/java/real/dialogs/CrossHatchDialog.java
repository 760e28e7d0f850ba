/*
 * Shows a modal editor with two seek bars for cross hatch line width and line spacing, and reports
 * the chosen values to a caller-supplied listener when OK is pressed. Values are kept as int bar
 * positions scaled by 10000 and are divided back into floats only when reported, so the listener
 * gets the same scale the float constructor accepted. Each bar's int field changes only when a
 * drag ends or its reset button is pressed. The int constructor inflates the layout, wires the
 * controls, places the bars and then sets the title and show-time styling; Cancel closes without
 * calling the listener.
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

public class CrossHatchDialog extends AlertDialog{
    /**
     * Unlike the int callbacks of the sibling dialogs, this one receives floats, restored by
     * dividing the stored positions by 10000.
     */
    public interface CrossHatchListener {
        void apply(float lineWidth, float lineSpace);
    }

    /**
     * Self reference for the button listeners; onShow's parameter of the same name hides it there,
     * hence the qualified form.
     */
    AlertDialog dialog = this;
    SeekBar lineWidthSeek;
    SeekBar lineSpaceSeek;
    int lineWidth;
    int lineSpace;
    CrossHatchListener listener;
    Button lineWidthDefault;
    Button lineSpaceDefault;

    /**
     * Builds a dialog for the cross hatch line width and spacing
     *
     * @param context    application context
     * @param lineWidth  current line width
     * @param lineSpace  current line spacing
     * @param listener   {@link CrossHatchListener} object is
     *                   used for updating filtered image result
     */
    public CrossHatchDialog(Context context, float lineWidth,
                            float lineSpace, CrossHatchListener listener) {
        // Scales both floats by 10000 and truncates toward zero: width 0.001 gives 10 and spacing
        // 0.0025 gives 25, the values the reset buttons restore, while any input below 0.0001
        // becomes 0.
        this(context, (int) (lineWidth * 10000),
                (int)(10000 * lineSpace), listener);
    }

    /**
     * Builds a dialog for the cross hatch line width and spacing
     *
     * @param context    application context
     * @param lineWidth  current line width
     * @param lineSpace  current line spacing
     * @param listener   {@link CrossHatchListener} object is
     *                   used for updating filtered image result
     */
    public CrossHatchDialog(Context context, int lineWidth,
                            int lineSpace, CrossHatchListener listener) {
        super(context);

        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(
                R.layout.cross_hatch_dialog, null);

        //get seekbars
        lineWidthSeek = view.findViewById(R.id.brightness_seek);
        lineSpaceSeek = view.findViewById(R.id.contrast_seek);

        //set init value
        this.lineWidth = lineWidth;
        this.lineSpace = lineSpace;

        lineWidthSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The field is updated only when a drag ends; onProgressChanged is empty, so
                // setProgress calls from code leave it unchanged.
                CrossHatchDialog.this.lineWidth = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1,
                                          boolean arg2) {
            }
        });

        lineSpaceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CrossHatchDialog.this.lineSpace = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1,
                                          boolean arg2) {
            }
        });

        lineWidthDefault = view.findViewById(R.id.brightness_default);
        lineSpaceDefault = view.findViewById(R.id.contrast_default);

        lineWidthDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set before the bar because moving the bar in code does not update
                // it.
                CrossHatchDialog.this.lineWidth = 10;
                lineWidthSeek.setProgress(CrossHatchDialog.this.lineWidth);
            }
        });

        lineSpaceDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrossHatchDialog.this.lineSpace = 25;
                lineSpaceSeek.setProgress(CrossHatchDialog.this.lineSpace);
            }
        });


        // Places the bars at their starting positions once the listeners are attached; the fields
        // already hold these values.
        lineWidthSeek.setProgress(lineWidth);
        lineSpaceSeek.setProgress(lineSpace);

        //build ok button
        setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismiss();
                        // Dividing by 10000f inverts the constructor's scaling: positions 10 and
                        // 25 are reported as 0.001 and 0.0025.
                        CrossHatchDialog.this.listener.apply(CrossHatchDialog.this.lineWidth / 10000f,
                                CrossHatchDialog.this.lineSpace / 10000f);
                    }
                });

        // Cancel only dismisses, so changes made since opening are discarded.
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
        // Styling runs on each show of this dialog instead of at construction.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(CrossHatchDialog.this.dialog);
            }
        });
    }

}
