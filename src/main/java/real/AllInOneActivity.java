/*
 * Owns no layout of its own: on first creation it adds a WorkFragment into the content view, after
 * recreation it finds the one the fragment manager restored, and it forwards back presses and the
 * premium click to that fragment.
 */
package real;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The launcher: hosts the editor screen (WorkFragment) and hands the back key to it.
 */
public class AllInOneActivity extends Activity {
    public Uri imageUri;
    WorkFragment workFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding only when there is no saved state keeps a second fragment from being stacked over
        // the restored one.
        if (savedInstanceState == null) {
            workFragment = new WorkFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, workFragment).commit();
        } else {
            workFragment = (WorkFragment) getFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called, so leaving the activity depends on what the
        // fragment's exit dialog does.
        workFragment.showExitDialog();
    }

    /**
     * The version text's click (work_layout): the premium offer.
     */
    public void buyProVersion(View view) {
        workFragment.buyProVersion(view);
    }
}
