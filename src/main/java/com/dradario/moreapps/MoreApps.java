/*
 * The host's side of the more-apps screen: it supplies the model of apps and the cache folder,
 * opens apps and links, and keeps the count of apps new to the user.
 */
package com.dradario.moreapps;

/**
 * The platform's side of the more-apps screen: the list of apps, and opening an app or a link.
 */
public interface MoreApps {
    MoreAppsContract.MoreAppsModel getModel();

    void openApp(String packageName);

    void openUrl(String url);

    /**
     * The folder where downloaded images are kept.
     */
    String getCachePath();

    /**
     * Forgets the apps counted as new.
     */
    void clearAll();

    /**
     * How many apps are new to the user.
     */
    int getCount();
}
