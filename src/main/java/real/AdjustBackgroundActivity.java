package real;

import android.app.Activity;

/**
 * SHELL, to be completed.
 */
public class AdjustBackgroundActivity extends Activity {
}
