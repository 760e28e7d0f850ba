// Stand-in for the runtime-permission helper library (com.intentfilter.androidpermissions):
// it asks the context whether each permission is held and answers at once, without a prompt.
package com.intentfilter.androidpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collection;

public class c {
    public interface a_2 {
        /** Every permission is granted. */
        void a();

        /** A permission is denied. */
        void b();
    }

    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    public void a(Collection<String> permissions, a_2 listener) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listener.b();
                return;
            }
        }
        listener.a();
    }
}
