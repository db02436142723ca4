/*
 * Loads one full-screen interstitial through ironSource or AppLovin and reports once to an
 * AdCallback through loaded(). load() first enforces a minimum gap since the last shown ad. It
 * then picks a provider from main_ad, with a one-way fallback: 1 tries ironSource then AppLovin, 2
 * tries AppLovin then ironSource, and any other value tries AppLovin alone. The error handlers end
 * a chain with onCall(null), and a success calls onCall(this). onCall delays the callback so it
 * never arrives sooner than two seconds after construction, and with loadShow set a successful
 * load shows the ad at once.
 */
package com.jalnovex.mercury.ads;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jalnovex.mercury.AdConfig;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;

import java.util.Random;

public class InterstitialAdLoader {

    /**
     * Created with the constructing thread's Looper, so the loader has to be built on a thread
     * that has one, normally the main thread; the delayed callback runs there.
     */
    private final Handler handler = new Handler();

    /**
     * Set only by the ironSource path; show() requires it as well as IronSource's own readiness,
     * which is process-wide state not tied to this loader.
     */
    boolean isLoaded;
    /**
     * called makes onCall one-shot: later successes or failures of this loader never reach the
     * callback again.
     */
    boolean loadShow, called;
    MaxInterstitialAd interstitialAd;
    Activity context;
    AdCallback adListener;
    /**
     * Construction time, the reference point for the two-second minimum delay in onCall.
     */
    long mTime;
    /**
     * When true, load() applies the gap check and show() records the display in the stored config.
     */
    boolean isAdd;


    public InterstitialAdLoader(Activity activity, boolean loadShow, boolean isAdd, AdCallback adListener) {
        this.context = activity;
        this.loadShow = loadShow;
        this.adListener = adListener;
        mTime = System.currentTimeMillis();
        this.isAdd = isAdd;
    }

    public InterstitialAdLoader(Activity activity, boolean loadShow, AdCallback adListener) {
        // Defaults isAdd to true, so ads built this way are subject to the gap check and counted
        // by show().
        this(activity, loadShow, true, adListener);
    }

    public InterstitialAdLoader(Activity activity, AdCallback adListener) {
        // Defaults loadShow to true, so the ad shows as soon as it loads.
        this(activity, true, adListener);
    }

    public void show() {
        try {
            if (isAdd) {
                SysConfig config = DbUtils.getConfig();
                // The count and timestamp are stored before either show attempt, whether or not an
                // ad is ready; last_pop_show is the value the gap check in load() reads.
                config.setPopCount(config.getPopCount() + 1);
                config.setLast_pop_show(System.currentTimeMillis());
                DbUtils.updateSystemConfig(config);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // ironSource is tried first, then AppLovin, each in its own try so an exception in one
            // still lets the other run.
            if (isLoaded && IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private final void onCall(InterstitialAdLoader loader) {
        if (called) return;
        called = true;
        try {
            // the callback fires no sooner than 2 seconds after construction
            long time = 2000 - (System.currentTimeMillis() - mTime);
            // Worked example: ready 500 ms after construction gives a 1500 ms delay; ready after
            // 3000 ms gives -1000, which is clamped to 0.
            if (time < 0) time = 0;
            // Clearing pending messages first keeps a single scheduled callback on this handler.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                if (adListener != null) {
                    // loader is null when the gap skipped loading or the provider chain ended in
                    // failure, so the callback has to handle null.
                    adListener.loaded(loader);
                }
            }, time);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {
        try {

            SysConfig config = DbUtils.getConfig();
            // skip loading while the gap since the last shown ad is too short
            if (isAdd && (System.currentTimeMillis() - config.getLast_pop_show()) / 1000 < config.getGap_time()) {
                // Example: last shown 30 s ago with gap_time 60 gives 30 < 60, so nothing loads
                // and the callback gets null; the division truncates, so 59.9 s counts as 59.
                onCall(null);
                return;
            }

            if (config.getMain_ad() == 1) {
                loadIronSource();
            } else {
                loadApplovin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private final void applovinErr() {

        try {
            // destroy sits in its own try so that a null interstitialAd, left when the unit list
            // was empty, cannot stop the fallback below.
            interstitialAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Falls back to ironSource only when AppLovin was the configured first choice;
            // otherwise the chain ends with a null callback.
            if (DbUtils.getConfig().getMain_ad() == 2) {
                loadIronSource();
            } else {
                onCall(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadApplovin() {
        try {
            if (AdConfig.APPLOVIN_POP == null || AdConfig.APPLOVIN_POP.length <= 0) {
                applovinErr();
                return;
            }
            String adUnitId = AdConfig.APPLOVIN_POP[new Random().nextInt(AdConfig.APPLOVIN_POP.length)];
            interstitialAd = new MaxInterstitialAd(adUnitId, context);
            interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    // The callback is scheduled before the optional immediate show, and show()
                    // then finds interstitialAd ready.
                    onCall(InterstitialAdLoader.this);
                    if (loadShow) {
                        show();
                    }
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
                    applovinErr();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }
            });
            interstitialAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private final void ironSourceErr() {
        try {

            // Only main_ad 1 falls back to AppLovin; with main_ad 2, ironSource was already the
            // fallback, so the chain ends with a null callback.
            if (DbUtils.getConfig().getMain_ad() == 1) {
                loadApplovin();
            } else {
                onCall(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadIronSource() {

        try {

            if (AdConfig.IS_POPS == null || AdConfig.IS_POPS.length <= 0) {
                ironSourceErr();
                return;
            }
            String adUnitId = AdConfig.IS_POPS[new Random().nextInt(AdConfig.IS_POPS.length)];


            IronSource.init(this.context, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);

            InterstitialListener interstitialListener = new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    isLoaded = true;
                    // isLoaded is set before onCall and show, so the check in show() passes on
                    // this same call.
                    onCall(InterstitialAdLoader.this);
                    if (loadShow) {
                        show();
                    }
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                    ironSourceErr();
                }

                @Override
                public void onInterstitialAdOpened() {

                }

                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdShowSucceeded() {

                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {

                }

                @Override
                public void onInterstitialAdClicked() {

                }
            };

            // IronSource holds a single static interstitial listener, so setting it here replaces
            // any listener from another loader.
            IronSource.setInterstitialListener(interstitialListener);
            IronSource.loadInterstitial();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
