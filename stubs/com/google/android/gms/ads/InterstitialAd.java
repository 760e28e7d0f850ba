// Stand-in for the ad service's full-screen ad (com.google.android.gms.ads): no ad is ever
// served, so every load ends in onAdFailedToLoad and there is never anything to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here, though the real full-screen ad loads by this unit id.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    /** Shows the loaded ad; none ever loads. */
    public void a() {
    }
}
