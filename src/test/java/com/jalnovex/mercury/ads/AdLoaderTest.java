/*
 * Tests the interstitial, rewarded and banner ad loaders across two ad networks. The stored
 * main_ad value, 1 or 2, picks which network is tried first. Reports records every loaded callback
 * and counts reward callbacks, so tests can check how often and with what a loader reported. Tests
 * change the static unit arrays in AdConfig and the rewarded fill flag. After each test they are
 * put back from values captured when the test instance was built. An AboutUsActivity supplies the
 * activity that the loaders take.
 */
package com.jalnovex.mercury.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.mediation.ads.MaxAdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.jalnovex.mercury.AdConfig;
import com.jalnovex.mercury.AppTest;
import com.jalnovex.mercury.act.AboutUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdLoaderTest extends AppTest {
    /**
     * Captured when the instance is built, before any test body runs, so restoreUnits can undo
     * emptied arrays. JUnit builds a new instance for each test.
     */
    final String[] isPops = AdConfig.IS_POPS, applovinPop = AdConfig.APPLOVIN_POP;
    final String[] isRewards = AdConfig.IS_REWARDS, applovinBanner = AdConfig.APPLOVIN_BANNER;
    Activity activity;

    /** Counts what the loaders report. */
    static class Reports extends AdCallback {
        final List<Object> loaded = new ArrayList<>();
        /**
         * Counts reward callbacks whatever isComplete says.
         */
        int rewards;

        @Override
        public void loaded(InterstitialAdLoader adLoader) {
            loaded.add(adLoader);
        }

        @Override
        public void rewardsLoaded(RewardedAdLoader adLoader) {
            loaded.add(adLoader);
        }

        @Override
        public void rewards(RewardedAdLoader adLoader, boolean isComplete) {
            rewards++;
        }
    }

    @Before
    public void openActivity() {
        activity = setup(AboutUsActivity.class);
    }

    @After
    public void restoreUnits() {
        AdConfig.IS_POPS = isPops;
        AdConfig.APPLOVIN_POP = applovinPop;
        AdConfig.IS_REWARDS = isRewards;
        AdConfig.APPLOVIN_BANNER = applovinBanner;
        // The fill flag is reset too, since one test turns it off.
        IronSource.rewardedVideoFill = true;
    }

    private static void setMainAd(int mainAd) {
        config(c -> c.setMain_ad(mainAd));
    }

    @Test
    public void eachLoaderReportsOnceNoSoonerThanTwoSecondsFromTheNetworkThatMainAdPicks() {
        // Runs the whole sequence under main_ad 1 and then 2, with fresh loaders and reports each
        // round.
        for (int mainAd = 1; mainAd <= 2; mainAd++) {
            setMainAd(mainAd);
            Reports reports = new Reports();
            InterstitialAdLoader pop = new InterstitialAdLoader(activity, false, false, reports);
            RewardedAdLoader rewarded = new RewardedAdLoader(activity, false, reports);
            pop.load();
            rewarded.load();
            shadowOf(Looper.getMainLooper()).idle();
            // idle runs only work that is due now, and neither loader has reported yet.
            assertTrue(reports.loaded.isEmpty());
            idleFor(2);
            assertEquals(2, reports.loaded.size());
            assertTrue(reports.loaded.contains(pop) && reports.loaded.contains(rewarded));
            // main_ad 1 sets the first network's loaded flag. main_ad 2 fills the other network's
            // ad objects instead.
            assertEquals(mainAd == 1, pop.isLoaded);
            assertEquals(mainAd == 2, pop.interstitialAd != null);
            assertEquals(mainAd == 2, rewarded.rewardedAd != null);

            // Loading an already loaded interstitial again adds no report, so the count stays at
            // 2.
            pop.load();
            idleFor(3);
            assertEquals(2, reports.loaded.size());
            assertEquals(0, reports.rewards);
            rewarded.show();
            idleFor(1);
            assertEquals(1, reports.rewards);

            // built to show when loaded
            Reports shown = new Reports();
            // This constructor shows the ad once it loads, so the reward arrives without a call to
            // show.
            new RewardedAdLoader(activity, shown).load();
            idleFor(2);
            assertEquals(1, shown.rewards);
        }
    }

    @Test
    public void anEmptyUnitListFallsBackToTheOtherNetwork() {
        // With main_ad 1 and the first network's unit lists empty, both loaders end up holding the
        // other network's ad objects.
        setMainAd(1);
        AdConfig.IS_POPS = new String[0];
        AdConfig.IS_REWARDS = new String[0];
        Reports reports = new Reports();
        InterstitialAdLoader pop = new InterstitialAdLoader(activity, false, false, reports);
        RewardedAdLoader rewarded = new RewardedAdLoader(activity, false, reports);
        pop.load();
        rewarded.load();
        idleFor(3);
        assertNotNull(pop.interstitialAd);
        assertNotNull(rewarded.rewardedAd);
        assertTrue(reports.loaded.contains(pop) && reports.loaded.contains(rewarded));

        AdConfig.IS_REWARDS = isRewards;
        // With the units back but no fill, the rewarded loader still falls back and reports
        // itself.
        IronSource.rewardedVideoFill = false;
        Reports noFill = new Reports();
        RewardedAdLoader unfilled = new RewardedAdLoader(activity, false, noFill);
        unfilled.load();
        idleFor(3);
        assertNotNull(unfilled.rewardedAd);
        assertEquals(unfilled, noFill.loaded.get(0));

        // With both interstitial lists empty, the loader still reports exactly once, passing null
        // as the loader.
        AdConfig.APPLOVIN_POP = new String[0];
        Reports none = new Reports();
        new InterstitialAdLoader(activity, false, false, none).load();
        idleFor(3);
        assertEquals(1, none.loaded.size());
        assertNull(none.loaded.get(0));
    }

    @Test
    public void theBannerHoldsTheNetworkThatMainAdPicksOrTheOther() {
        setMainAd(1);
        BannerAdView banner = new BannerAdView(activity);
        banner.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banner.getChildAt(0) instanceof IronSourceBannerLayout);
        assertTrue(banner.isLoaded);

        setMainAd(2);
        // main_ad 2 with an empty banner list falls back to the first network's layout. Restoring
        // the list gives a MaxAdView.
        AdConfig.APPLOVIN_BANNER = new String[0];
        BannerAdView fallback = new BannerAdView(activity);
        fallback.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fallback.getChildAt(0) instanceof IronSourceBannerLayout);

        AdConfig.APPLOVIN_BANNER = applovinBanner;
        BannerAdView applovin = new BannerAdView(activity);
        applovin.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(applovin.getChildAt(0) instanceof MaxAdView);
        assertTrue(applovin.isLoaded);
    }
}
