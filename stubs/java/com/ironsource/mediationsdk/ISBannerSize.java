/* Stand-in for the ironSource SDK (no network, no SDK): only the members that the app calls. */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
