/*
 * Loads one rewarded video through ironSource or AppLovin. It reports readiness once through
 * rewardsLoaded() and forwards each earned reward through rewards(loader, true). main_ad 1 tries
 * ironSource then AppLovin, 2 tries AppLovin then ironSource, and any other value tries AppLovin
 * alone; there is no gap check. The ironSource path never issues an explicit load: it initializes
 * the SDK and reacts to availability changes, treating lost availability before any report as a
 * failure. onCall schedules the readiness callback no sooner than two seconds after construction,
 * and with loadShow set a ready video plays at once.
 */
package com.jalnovex.mercury.ads;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.jalnovex.mercury.AdConfig;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.utils.DbUtils;

import java.util.Random;

public class RewardedAdLoader {

    /**
     * Bound to the constructing thread's Looper; the delayed readiness callback runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    /**
     * Holds the last availability reported to this loader's ironSource listener; show() needs it
     * before asking IronSource to play.
     */
    boolean isLoaded;
    /**
     * called limits onCall to one scheduled callback, and it also tells the availability listener
     * whether a load result was already reported.
     */
    boolean loadShow, called;
    MaxRewardedAd rewardedAd;
    Activity context;
    AdCallback adListener;
    long mTime;
    boolean isAdd;


    public RewardedAdLoader(Activity activity, boolean loadShow, boolean isAdd, AdCallback adListener) {
        this.context = activity;
        this.loadShow = loadShow;
        this.adListener = adListener;
        mTime = System.currentTimeMillis();
        this.isAdd = isAdd;
    }

    public RewardedAdLoader(Activity activity, boolean loadShow, AdCallback adListener) {
        // The three-argument form sets isAdd to false, so shows from such loaders are not written
        // to the config.
        this(activity, loadShow, false, adListener);
    }

    public RewardedAdLoader(Activity activity, AdCallback adListener) {
        this(activity, true, adListener);
    }

    public void show() {
        try {
            if (isAdd) {
                SysConfig config = DbUtils.getConfig();
                // The timestamp and counter are stored before either show attempt, whether or not
                // a video is ready.
                config.setLast_rewards_show(System.currentTimeMillis());
                config.setRewardsCount(config.getRewardsCount() + 1);
                DbUtils.updateSystemConfig(config);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each provider's attempt has its own try, so an exception in the ironSource call
            // still lets the AppLovin attempt run.
            if (isLoaded && IronSource.isRewardedVideoAvailable()) {
                IronSource.showRewardedVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (rewardedAd != null && rewardedAd.isReady()) {
                rewardedAd.showAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private final void onCall(RewardedAdLoader loader) {
        if (called) return;
        called = true;
        try {
            // the callback fires no sooner than 2 seconds after construction
            long time = 2000 - (System.currentTimeMillis() - mTime);
            // Example: ready 800 ms after construction gives a 1200 ms delay; ready after 2500 ms
            // gives -500, which is clamped to 0.
            if (time < 0) time = 0;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                if (adListener != null) {
                    // loader is null when the provider chain ended without a ready video, so the
                    // callback has to handle null.
                    adListener.rewardsLoaded(loader);
                }
            }, time);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {
        try {

            // No gap_time check happens here; loading starts straight away.
            if (DbUtils.getConfig().getMain_ad() == 1) {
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
            if (DbUtils.getConfig().getMain_ad() == 2) {
                loadIronSource();
            } else {
                // Any main_ad other than 2 ends here, because AppLovin was either the only
                // provider or already the fallback.
                onCall(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void loadApplovin() {
        try {
            // Checked before nextInt, which throws on a zero bound; an empty list takes the same
            // route as a failed load.
            if (AdConfig.APPLOVIN_REWARDS == null || AdConfig.APPLOVIN_REWARDS.length <= 0) {
                applovinErr();
                return;
            }
            String applovinUnit = AdConfig.APPLOVIN_REWARDS[new Random().nextInt(AdConfig.APPLOVIN_REWARDS.length)];

            // AppLovin returns a shared instance per ad unit, so the setListener below replaces
            // any listener an earlier loader set for the same unit.
            rewardedAd = MaxRewardedAd.getInstance(applovinUnit, context);

            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    onCall(RewardedAdLoader.this);
                    if (loadShow)
                        show();
                }


                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    applovinErr();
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
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                }


                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    if (adListener != null) {
                        // The reward is always reported with true, whatever the reward's type or
                        // amount.
                        adListener.rewards(RewardedAdLoader.this, true);
                    }
                }

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {


                }

            });
            rewardedAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private final void ironSourceErr() {
        try {
            // Only main_ad 1 moves on to AppLovin; otherwise the chain ends in a null callback,
            // which onCall drops if a result was already reported.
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
            if (AdConfig.IS_REWARDS == null || AdConfig.IS_REWARDS.length <= 0) {
                ironSourceErr();
                return;
            }
            String adUnitId = AdConfig.IS_REWARDS[new Random().nextInt(AdConfig.IS_REWARDS.length)];


            // Only initialization runs here; results come back through the availability listener
            // registered next.
            IronSource.init(this.context, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);


            // IronSource keeps a single static rewarded-video listener, so a newer loader's
            // listener replaces this one.
            IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoAdClosed() {

                }

                @Override
                public void onRewardedVideoAvailabilityChanged(boolean available) {
                    // Without a video ready right now, a load that has not reported yet ended with no
                    // fill, and is handled like a failed load.
                    if (!IronSource.isRewardedVideoAvailable()) {
                        if (!available && !called) ironSourceErr();
                        return;
                    }
                    // Reaching this point means IronSource reports a video ready; onCall reports
                    // this loader, and called absorbs later availability changes.
                    isLoaded = available;
                    onCall(RewardedAdLoader.this);
                    if (loadShow)
                        show();

                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError error) {
                    // A failed show takes the same route as a failed load: main_ad 1 loads
                    // AppLovin, which plays when loadShow is set, and otherwise onCall does
                    // nothing once a result was already reported.
                    ironSourceErr();
                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                }

                @Override
                public void onRewardedVideoAdStarted() {
                }

                @Override
                public void onRewardedVideoAdEnded() {
                }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    if (adListener != null) {
                        // Each reward event reaches the callback, separately from the one-shot
                        // readiness report.
                        adListener.rewards(RewardedAdLoader.this, true);
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
