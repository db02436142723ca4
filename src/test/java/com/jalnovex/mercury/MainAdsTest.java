/*
 * Drives the main screen's ad-driven time extensions and pop-up dialogs. Each test seeds the
 * stored config through config, opens MainActivity, and then either clicks a control or connects
 * the VPN. It then waits with idleFor and checks which dialog is latest and how the stored
 * expiration, pop count and rewards count changed. connectedTo builds the connected state by
 * saving a line, setting adFlag and delivering a VPN start. One test empties the rewarded unit
 * lists to check that strict rewards stop the VPN when no rewarded ad loads, and restores the
 * lists in finally.
 */
package com.jalnovex.mercury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.jalnovex.mercury.act.MainActivity;
import com.jalnovex.mercury.ads.BannerAdView;
import com.jalnovex.mercury.dialog.Get2HourEndDialog;
import com.jalnovex.mercury.dialog.GetHourEndDialog;
import com.jalnovex.mercury.dialog.GetHourTipDialog;
import com.jalnovex.mercury.dialog.SafeDialog;
import com.jalnovex.mercury.service.MService;
import com.jalnovex.mercury.utils.DbUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


public class MainAdsTest extends AppTest {
    static final long HOUR = 3600 * 1000L;
    /**
     * Fixed once when the class loads, one hour ahead. Every expiration check compares against
     * this exact value, so one added hour gives EXPIRATION + 3600000.
     */
    static final long EXPIRATION = System.currentTimeMillis() + HOUR;

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addOneHourShowsAnInterstitialUnlessOneWasShownWithinTheGap() {
        config(c -> {
            c.setShowPopBtn(1);
            c.setGap_time(60);
            c.setExpiration(EXPIRATION);
        });
        MainActivity activity = setup(MainActivity.class);
        activity.findViewById(R.id.add_1_hour).performClick();
        // Right after the click the stored expiration is unchanged. The extra hour lands only
        // after the interstitial step that idleFor(3) lets run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EXPIRATION, DbUtils.getConfig().getExpiration());
        idleFor(3);
        assertEquals(EXPIRATION + HOUR, DbUtils.getConfig().getExpiration());
        assertTrue(latestDialog() instanceof GetHourEndDialog);
        latestDialog().findViewById(R.id.got_it).performClick();
        // Dismissing the end dialog counts one pop and stamps its show time, which starts the 60
        // second gap set above.
        assertEquals(1, DbUtils.getConfig().getPopCount());
        assertTrue(DbUtils.getConfig().getLast_pop_show() > 0);

        // A second click inside that gap shows no interstitial. The hour is not added again, and
        // whatever dialog comes next is not the end dialog.
        Dialog shown = latestDialog();
        activity.findViewById(R.id.add_1_hour).performClick();
        idleFor(3);
        assertEquals(EXPIRATION + HOUR, DbUtils.getConfig().getExpiration());
        assertTrue(latestDialog() != shown && !(latestDialog() instanceof GetHourEndDialog));
    }

    @Test
    public void addTwoHoursExtendsOnlyOnTheReward() {
        config(c -> c.setExpiration(EXPIRATION));
        MainActivity activity = setup(MainActivity.class);
        activity.findViewById(R.id.add_2_hour).performClick();
        idleFor(3);
        assertTrue(latestDialog() instanceof Get2HourEndDialog);
        // The two hours are withheld while the end dialog is up. Only after got_it and one more
        // second does expiration grow by 7200000 ms and the rewards count reach 1.
        assertEquals(EXPIRATION, DbUtils.getConfig().getExpiration());
        latestDialog().findViewById(R.id.got_it).performClick();
        idleFor(1);
        assertEquals(EXPIRATION + 2 * HOUR, DbUtils.getConfig().getExpiration());
        assertEquals(1, DbUtils.getConfig().getRewardsCount());
    }

    private MainActivity connectedTo(int isVip, int strictRewards) {
        config(c -> {
            c.setProfile("US-Line 1");
            c.setProxy_address("localhost");
            c.setPort(3128);
            c.setIsVIP(isVip);
            c.setStrictRewards(strictRewards);
            c.setExpiration(EXPIRATION);
        });
        MainActivity activity = setup(MainActivity.class);
        MainActivity.adFlag = true;
        MService.start(app);
        deliverServiceStarts();
        // Idling the main looper lets the activity react to the connected VPN before the test
        // looks at the banner or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aVipLineGetsABannerAndARewardedOfferThatAddsTwoHours() {
        MainActivity activity = connectedTo(1, 0);
        BannerAdView banner = activity.findViewById(R.id.bannerAd);
        // With isVIP set to 1, the banner slot holds the first network's banner layout.
        assertTrue(banner.getChildAt(0) instanceof IronSourceBannerLayout);
        idleFor(3);
        assertTrue(latestDialog() instanceof GetHourTipDialog);
        assertEquals(EXPIRATION, DbUtils.getConfig().getExpiration());
        // Taking the offer shows a rewarded ad. Its end dialog must be dismissed before the two
        // hours are added.
        latestDialog().findViewById(R.id.get_1_hour).performClick();
        idleFor(3);
        assertTrue(latestDialog() instanceof Get2HourEndDialog);
        latestDialog().findViewById(R.id.got_it).performClick();
        idleFor(1);
        assertEquals(EXPIRATION + 2 * HOUR, DbUtils.getConfig().getExpiration());
    }

    @Test
    public void strictRewardsStopTheVpnWhenNoRewardedAdLoads() {
        // The static unit lists are saved and emptied so that no rewarded ad can load. The finally
        // block restores them so later tests see the real units.
        String[] isRewards = AdConfig.IS_REWARDS, applovinRewards = AdConfig.APPLOVIN_REWARDS;
        AdConfig.IS_REWARDS = AdConfig.APPLOVIN_REWARDS = new String[0];
        try {
            connectedTo(1, 1);
            assertTrue(vpn.get().isRunning());
            idleFor(3);
            // A second delivery is needed before the VPN is seen as stopped after the failed
            // rewarded load.
            deliverServiceStarts();
            assertFalse(vpn.get().isRunning());
        } finally {
            AdConfig.IS_REWARDS = isRewards;
            AdConfig.APPLOVIN_REWARDS = applovinRewards;
        }
    }

    @Test
    public void anOtherLineShowsAnInterstitialAndTheOffer() {
        // isVIP 0 takes the other path, where an interstitial is counted in popCount before the
        // offer dialog appears.
        connectedTo(0, 0);
        idleFor(3);
        assertTrue(latestDialog() instanceof GetHourTipDialog);
        assertEquals(1, DbUtils.getConfig().getPopCount());
        latestDialog().findViewById(R.id.get_later).performClick();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void returningWithASavedLineWhileNotConnectedOffersSafeDialog() {
        // A saved profile with no VPN start means the app is not connected, which leads to the
        // safe dialog. got_it closes it and counts one pop.
        config(c -> c.setProfile("US-Line 1"));
        setup(MainActivity.class);
        idleFor(3);
        assertTrue(latestDialog() instanceof SafeDialog);
        latestDialog().findViewById(R.id.got_it).performClick();
        assertFalse(latestDialog().isShowing());
        assertEquals(1, DbUtils.getConfig().getPopCount());
    }
}
