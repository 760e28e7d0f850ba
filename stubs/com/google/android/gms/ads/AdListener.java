// Stand-in for the ad service's listener (com.google.android.gms.ads): no ad is ever served.
package com.google.android.gms.ads;

public class AdListener {
    /** An ad loaded. */
    public void a() {
    }

    /** An ad opened. */
    public void b() {
    }

    /** An ad closed. */
    public void c() {
    }

    /** The user left the app through an ad. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
