/*
 * Hosts a banner inside a FrameLayout, picking the first provider from the stored config and
 * falling back to the other when a load fails. load() reads main_ad: 1 starts with ironSource, any
 * other value starts with AppLovin. A failed ironSource load moves to AppLovin only when main_ad
 * is 1, and a failed AppLovin load moves to ironSource only when main_ad is 2, so each provider is
 * tried at most once per load. For example, main_ad 2 runs AppLovin, then ironSource, then stops.
 * isLoaded blocks repeat loads until the view is detached, and detaching destroys both banners.
 */
package com.jalnovex.mercury.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.jalnovex.mercury.AdConfig;
import com.jalnovex.mercury.R;
import com.jalnovex.mercury.utils.DbUtils;

import java.util.Random;

public class BannerAdView extends FrameLayout {

    /**
     * AppLovin banner, created again by each AppLovin attempt and destroyed on detach.
     */
    MaxAdView adView;
    IronSourceBannerLayout ironSourceAdView;
    Activity activity;
    /**
     * Set by either provider's load callback; while true load() returns at once, and
     * onDetachedFromWindow clears it so a reattached view loads again.
     */
    boolean isLoaded;


    public BannerAdView(Context context) {
        super(context);
        init();
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private final void init() {
        // The cast runs outside any try, so building this view with a context that is not an
        // Activity throws ClassCastException from the constructor.
        activity = (Activity) getContext();
    }

    public final void load() {
        if (isLoaded) return;
        try {

            if (DbUtils.getConfig().getMain_ad() == 1) {
                loadIronSource();
            } else {
                loadApplovin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag before teardown lets the next load() after reattaching start a fresh
        // provider chain.
        isLoaded = false;
        try {
            // ironSourceAdView is null if ironSource never ran, and the try covers that.
            IronSource.destroyBanner(ironSourceAdView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void applovinErr() {
        try {
            if (DbUtils.getConfig().getMain_ad() == 2) {
                loadIronSource();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void loadApplovin() {
        // Clears whatever an earlier provider attempt added, so a fallback replaces the previous
        // banner instead of stacking on top of it.
        this.removeAllViews();
        try {
            // The length check comes first because Random.nextInt(0) throws; a missing or empty
            // unit list goes straight to the fallback rule.
            if (AdConfig.APPLOVIN_BANNER == null || AdConfig.APPLOVIN_BANNER.length <= 0) {
                applovinErr();
                return;
            }
            // Picks one configured unit uniformly at random; for example, a three-entry list
            // yields index 0, 1 or 2.
            String adUnitId = AdConfig.APPLOVIN_BANNER[new Random().nextInt(AdConfig.APPLOVIN_BANNER.length)];

            adView = new MaxAdView(adUnitId, activity);

            adView.setListener(new MaxAdViewAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    isLoaded = true;
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // Runs asynchronously, and applovinErr reads main_ad again at that moment, so
                    // a config change made during the load decides the fallback.
                    applovinErr();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }
            });

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Width fills the parent, while the height comes in pixels from a dimension resource,
            // so the slot is reserved before the ad arrives.
            int heightPx = getResources().getDimensionPixelSize(R.dimen.applovin_banner_height);

            adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
            this.addView(adView);
            adView.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private final void ironSourceErr() {
        try {

            // Only main_ad 1 falls back to AppLovin here; with main_ad 2, ironSource was itself
            // the fallback, so the chain ends.
            if (DbUtils.getConfig().getMain_ad() == 1) {
                loadApplovin();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private final void loadIronSource() {
        this.removeAllViews();

        try {

            if (AdConfig.IS_BANNERS == null || AdConfig.IS_BANNERS.length <= 0) {
                ironSourceErr();
                return;
            }

            String adUnitId = AdConfig.IS_BANNERS[new Random().nextInt(AdConfig.IS_BANNERS.length)];
            IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
            // Kept in the field so that onDetachedFromWindow can pass it to
            // IronSource.destroyBanner.
            ironSourceAdView = IronSource.createBanner(activity, ISBannerSize.BANNER);
            // add IronSourceBanner to your container
            addView(ironSourceAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            BannerListener listener = new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    isLoaded = true;
                    ironSourceAdView.setVisibility(VISIBLE);
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    ironSourceErr();
                }

                @Override
                public void onBannerAdClicked() {

                }

                @Override
                public void onBannerAdScreenPresented() {

                }

                @Override
                public void onBannerAdScreenDismissed() {

                }

                @Override
                public void onBannerAdLeftApplication() {

                }
            };

            ironSourceAdView.setBannerListener(listener);
            // The listener is attached before loadBanner so that the load result reaches isLoaded
            // or the fallback.
            IronSource.loadBanner(ironSourceAdView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
