/*
 * Holds, unchanged, what the host passes once when it starts the game: the store, the purchase and
 * ad flags, whether to show the frame rate, the platform's more-apps side and the version text.
 */
package com.dradario.core.config;

import com.dradario.moreapps.MoreApps;

/**
 * What the host application tells the game about this build.
 */
public final class AppConfig {
    /**
     * The stores a build can be for.
     */
    public enum Store {
        GOOGLE_PLAY,
        AMAZON
    }

    private final Store store;
    private final boolean purchased;
    /**
     * Separate from purchased: nothing here ties the two, so a caller reads each flag itself.
     */
    private final boolean adFree;
    private final boolean showFps;
    private final MoreApps moreApps;
    private final String version;

    public AppConfig(Store store, boolean purchased, boolean adFree, boolean showFps, MoreApps moreApps, String version) {
        this.version = version;
        this.store = store;
        this.purchased = purchased;
        this.adFree = adFree;
        this.showFps = showFps;
        this.moreApps = moreApps;
    }

    public Store getStore() {
        return store;
    }

    /**
     * A build that is sold already paid for.
     */
    public boolean isPurchased() {
        return purchased;
    }

    public boolean isAdFree() {
        return adFree;
    }

    public boolean isShowFps() {
        return showFps;
    }

    public String getVersion() {
        return version;
    }

    public MoreApps getMoreApps() {
        return moreApps;
    }
}
