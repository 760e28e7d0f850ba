/*
 * Shows a dialog with a looping frame animation that invites the user to open a fixed package's
 * store page. OK closes the dialog and, when a network is reported available, launches the store
 * page; without a network a connection error toast is shown. Cancel closes it and increments a
 * stored cancel count.
 */
package real.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import common.Prefs;
import utils.AppPreferences;
import utils.DialogUtils;
import vila.android.premium.photo.R;

public class GifMakerDialog extends AlertDialog {
    AlertDialog dialog;
    Context context;
    ImageView gifImage;
    AnimationDrawable animation;

    public GifMakerDialog(Context context) {
        super(context);
        this.context = context;
        this.dialog = this;
        View view = LayoutInflater.from(context).inflate(R.layout.gif_maker_ad, null);

        gifImage = view.findViewById(R.id.gif_maker_im);
        gifImage.setBackgroundResource(R.drawable.gif_maker_back);
        // The cast only succeeds if the gif_maker_back drawable is an animation list; any other
        // drawable type throws ClassCastException here.
        animation = (AnimationDrawable)gifImage.getBackground();
        // The animation starts at construction, before the dialog is shown.
        animation.start();

        setButton(DialogInterface.BUTTON_POSITIVE, this.context.getResources()
                        .getString(R.string.gif_maker_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The parameter named dialog hides the field here, so the field is reached
                        // through the qualified form; the page opens only after the dialog is
                        // dismissed.
                        GifMakerDialog.this.dialog.dismiss();
                        doVote();
                    }
                });

        //build cancel button
        setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        dialog.dismiss();
                        // Declining adds one to the stored cancel count, for example 3 becomes 4.
                        int cancelCount = Prefs.getCancelCount(GifMakerDialog.this.context);
                        AppPreferences.setCancelCount(GifMakerDialog.this.context, cancelCount + 1);
                    }
                });

        setView(view);

        setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color),
                context.getResources().getString(R.string.gif_maker_title)));
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(GifMakerDialog.this.dialog);
            }
        });
    }

    /**
     * True when the active network is connected or still connecting; no active network gives null
     * and therefore false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void doVote() {
        // Unlike the rating prompt, the store page opens at once, with no delay, and targets a
        // fixed package id rather than this app; NEW_TASK lets the launch proceed from a context
        // that is not an Activity.
        if(isNetworkAvailable()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("market://details?id=" + "com.example.artgif");
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
        } else {
            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.connection_err),
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
