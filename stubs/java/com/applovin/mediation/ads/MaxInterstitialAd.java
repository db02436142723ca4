/* Stand-in for AppLovin MAX (no network, no SDK): only the members that the app calls. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
