/*
 * Shows a notice with three buttons, each opening a different tutorial video through an
 * ACTION_VIEW intent and then closing the dialog. The caller decides whether a don't-show-again
 * box appears, and Close turns off the show-tutorial preference only when that box is visible and
 * checked.
 */
package real.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import utils.AppPreferences;
import utils.DialogUtils;
import vila.android.premium.photo.R;

public class TutorialNoticeDialog extends AlertDialog{
    Context context;
    Button guideButton;
    Button blurButton;
    Button grayButton;
    CheckBox dontShowCheckBox;
    AlertDialog dialog;

    public TutorialNoticeDialog(Context context, boolean showDontShowCheckBox){
        super(context);
        this.context = context;
        // Self reference used by the buttons and the show listener; onShow's parameter of the same
        // name hides it, hence the qualified form there.
        this.dialog = TutorialNoticeDialog.this;
        View view = LayoutInflater.from(context).inflate(R.layout.tutorial_noticec, null);
        guideButton = view.findViewById(R.id.notice_bt_guide);
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is opened before dismissing; openTutorial uses the stored context, so
                // it does not depend on the dialog still showing.
                openTutorial(1);
                dialog.dismiss();
            }
        });
        blurButton = view.findViewById(R.id.notice_bt_guide_blur);
        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTutorial(2);
                dialog.dismiss();
            }
        });
        grayButton = view.findViewById(R.id.notice_bt_guide_gray);
        grayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTutorial(3);
                dialog.dismiss();
            }
        });
        dontShowCheckBox = view.findViewById(R.id.noticec_dont_show);
        // GONE removes the box from the layout entirely instead of leaving an empty gap.
        if(showDontShowCheckBox) {
            dontShowCheckBox.setVisibility(View.VISIBLE);
        } else {
            dontShowCheckBox.setVisibility(View.GONE);
        }
        setButton(DialogInterface.BUTTON_POSITIVE, this.context.getResources().getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checking the constructor flag first means a hidden box can never write
                        // the preference, even if its state is checked.
                        if(showDontShowCheckBox && dontShowCheckBox.isChecked()) {
                            AppPreferences.setShowTutorial(TutorialNoticeDialog.this.context, false);
                        }
                        TutorialNoticeDialog.this.dialog.dismiss();
                    }
                });
        setView(view);
        setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color),
                context.getResources().getString(R.string.tutorial_title)));
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(TutorialNoticeDialog.this.dialog);
            }
        });
    }

    /**
     * Maps option 1 and 2 to their own videos; any other value, including 0 or negatives, falls
     * through to the third video.
     */
    public void openTutorial(int option){
        if(option == 1) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=u1d7pE7gcxM&feature=youtu" +
                            ".be")));
        } else if(option == 2) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=WacW3TetQsU")));
        } else{
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=IZ1XvHaFzu4&feature=youtu" +
                            ".be")));
        }
    }
}
