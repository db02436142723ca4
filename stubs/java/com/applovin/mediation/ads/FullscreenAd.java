/*
 * Stand-in for AppLovin MAX (no network, no SDK): what its interstitial and rewarded ads share. An
 * ad loads at once, on the main looper; showing a loaded ad reports it displayed, then hidden.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd<L extends MaxAdListener> {
    final Handler handler = new Handler(Looper.getMainLooper());
    final MaxAd ad = new MaxAd() {
    };
    L listener;
    boolean ready;

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        L shown = listener;
        handler.post(() -> {
            shown.onAdDisplayed(ad);
            watched(shown);
            shown.onAdHidden(ad);
        });
    }

    void watched(L listener) {
    }
}
