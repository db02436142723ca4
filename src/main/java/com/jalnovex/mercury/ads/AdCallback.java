/*
 * Supplies empty hooks the ad loaders call; subclasses override the ones they need.
 */
package com.jalnovex.mercury.ads;

public class AdCallback {
    public void rewards(RewardedAdLoader adLoader, boolean isComplete) {

    }

    public void loaded(InterstitialAdLoader adLoader) {

    }

    public void rewardsLoaded(RewardedAdLoader adLoader) {

    }
}
