/* Stand-in for ironSource's banner view (no network, no SDK): a plain coloured box. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
