/*
 * Asks the user to rate the app in two steps and routes the answer: a first panel offers good,
 * normal and bad choices, and picking one fades that panel out and reveals a follow-up panel, the
 * good panel for a good answer and the bad panel for both normal and bad. The follow-up buttons
 * open the app's store listing or compose a feedback email, each only when a network is reported
 * available and otherwise showing a connection error toast. The show-collect-info preference is
 * turned off by a store launch or by closing with the never-show box checked.
 */
package real.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import utils.AppPreferences;
import utils.DialogUtils;
import vila.android.premium.photo.R;

public class CollectInfoDialog extends AlertDialog {
    /**
     * Self reference assigned in the constructor; onShow's parameter of the same name hides it,
     * hence the qualified use there.
     */
    AlertDialog dialog;
    LinearLayout firstLayout;
    LinearLayout goodLayout;
    LinearLayout normalLayout;
    LinearLayout badLayout;
    LinearLayout doGoodLayout;
    LinearLayout doNormalLayout;
    LinearLayout doBadLayout;
    Context context;
    Button reviewButton;
    Button feedbackButton;
    CheckBox neverShowCheckBox;

    public CollectInfoDialog(Context context) {
        super(context);
        this.context = context;
        this.dialog = this;

        View view = LayoutInflater.from(context).inflate(R.layout.collect_info, null);

        //init
        firstLayout = view.findViewById(R.id.collect_ln_first);
        goodLayout = view.findViewById(R.id.collect_ln_good);
        normalLayout = view.findViewById(R.id.collect_ln_normal);
        badLayout = view.findViewById(R.id.collect_ln_bad);
        doGoodLayout = view.findViewById(R.id.collect_ln_do_good);
        doNormalLayout = view.findViewById(R.id.collect_ln_do_normal);
        doBadLayout = view.findViewById(R.id.collect_ln_do_bad);
        reviewButton = view.findViewById(R.id.collect_bt_review);
        feedbackButton = view.findViewById(R.id.collect_bt_feedback);
        neverShowCheckBox = view.findViewById(R.id.collect_cb_never);

        // All follow-up panels start hidden so only the first panel shows when the dialog opens.
        doGoodLayout.setVisibility(View.GONE);
        doNormalLayout.setVisibility(View.GONE);
        doBadLayout.setVisibility(View.GONE);

        goodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility switches immediately, alongside the 500 ms alpha animations;
                // INVISIBLE, unlike GONE, keeps the first panel's space in the layout.
                firstLayout.animate().alpha(0.0f).setDuration(500).start();
                doGoodLayout.animate().alpha(1.0f).setDuration(500).start();
                doGoodLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.INVISIBLE);
            }
        });

        normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLayout.animate().alpha(0.0f).setDuration(500).start();
                // A normal answer is routed to the same follow-up panel as a bad one.
                doBadLayout.animate().alpha(1.0f).setDuration(500).start();
                doBadLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.INVISIBLE);
            }
        });

        badLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLayout.animate().alpha(0.0f).setDuration(500).start();
                doBadLayout.animate().alpha(1.0f).setDuration(500).start();
                doBadLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.INVISIBLE);
            }
        });

        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doVote(v);
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFeed(v);
            }
        });

        //build ok button
        setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(R.string.close),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The preference is written only when closing through this button with the
                        // box checked; any other dismissal leaves it unchanged.
                        if(neverShowCheckBox.isChecked()) {
                            AppPreferences.setShowCollectInfo(CollectInfoDialog.this.context, false);
                        }
                        dialog.dismiss();
                    }
                });

        setView(view);

        setTitle(DialogUtils.coloredText(context.getResources().getColor(R.color.title_color),
                context.getResources().getString(R.string.collect_title)));
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogUtils.applyStyle(CollectInfoDialog.this.dialog);
            }
        });
    }

    /**
     * Builds a mailto URI for the feedback address, passes the same address in EXTRA_EMAIL, and
     * lets the user pick a mail app through a chooser titled Send feedback.
     */
    private void sendFeedbackEmail() {
        String[] TO = {"feedback@mail.example"};
        Uri uri = Uri.parse("mailto:feedback@mail.example")
                .buildUpon()
                .build();

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

        context.startActivity(Intent.createChooser(emailIntent, "Send feedback"));
    }

    /**
     * True when the active network is connected or still connecting; with no active network the
     * lookup gives null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The view argument is not used here.
     */
    public void doFeed(View view) {
        if(isNetworkAvailable()) {
            sendFeedbackEmail();
        } else {
            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.connection_err),
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void doVote(View view) {
        if(isNetworkAvailable()) {
            // The store launch is posted to run 100 ms later on the clicked view's message queue
            // instead of immediately.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market URI targets this app's own package name, read from the
                    // application context.
                    Uri uri = Uri.parse("market://details?id="
                            + context.getApplicationContext().getPackageName());
                    intent.setData(uri);
                    // NEW_TASK lets the launch proceed when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Runs after startActivity, so the prompt is disabled only once the launch
                    // call has returned without throwing.
                    AppPreferences.setShowCollectInfo(context, false);
                }
            }, 100);

        } else {
            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.connection_err),
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
