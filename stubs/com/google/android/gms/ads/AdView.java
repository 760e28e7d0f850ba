// Stand-in for the ad service's banner view (com.google.android.gms.ads): no ad is ever served,
// so every load ends in onAdFailedToLoad with a no-fill code.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Fails within this call, while the real banner reports later, asynchronously.
        if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
