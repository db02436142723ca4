/*
 * Holds app-wide constants: one shared thread pool for background work, and per-network arrays of
 * AppLovin unit IDs and ironSource placement names for banner, interstitial and rewarded ads.
 */
package com.jalnovex.mercury;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdConfig {
    /**
     * A cached pool creates threads on demand and reuses idle ones, so many short submitted tasks
     * are not queued behind each other.
     */
    public static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    public static String[] APPLOVIN_BANNER = {"YOUR_APPLOVIN_BANNER_UNIT_ID"};
    public static String[] IS_BANNERS = {"YOUR_IRONSOURCE_BANNER_PLACEMENT"};
    public static String[] APPLOVIN_POP = {"YOUR_APPLOVIN_INTERSTITIAL_UNIT_ID"};
    public static String[] IS_POPS = {"YOUR_IRONSOURCE_INTERSTITIAL_PLACEMENT"};
    public static String[] APPLOVIN_REWARDS = {"YOUR_APPLOVIN_REWARDED_UNIT_ID"};
    public static String[] IS_REWARDS = {"YOUR_IRONSOURCE_REWARDED_PLACEMENT"};
}
