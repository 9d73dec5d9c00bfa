/*
 * Holds each store's developer-page link and a per-app link template. buildAppUrl fills the
 * template with the target app's package on this store and the source app's key as the referrer.
 */
package com.dradario.exit_dialog;

import java.util.Arrays;
import java.util.Locale;

public enum Market {
    GOOGLE_PLAY("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", "https://play.google.com/store/apps/details?id=%1$s&referrer=utm_source%2$s_exit_popup"),
    AMAZON("https://www.amazon.com/s/ref=bl_sr_mobile-apps?_encoding=UTF8&field-brandtextbin=Example&node=2350149011", "amzn://apps/android?p=%1$s&referrer=utm_source%2$s_exit_popup");

    private final String developerUrl;
    private final String appUrlFormat;

    Market(String developerUrl, String appUrlFormat) {
        this.developerUrl = developerUrl;
        this.appUrlFormat = appUrlFormat;
    }

    // region Getters

    public final String getDeveloperUrl() {
        return developerUrl;
    }

    // endregion
// region Methods

    public final String buildAppUrl(AppProduct from, AppProduct to) {
        Locale locale = Locale.ENGLISH;
        String appUrlFormat = this.appUrlFormat;
        // "%3D" is the URL-encoded '=' of the referrer value
        Object[] args = new Object[]{to.packageFor(this), "%3D" + from.getKey()};
        // Example: GOOGLE_PLAY.buildAppUrl(GUITAR_FREE, DRUMS_PAID) gives
        // ...details?id=com.example.realdrum2&referrer=utm_source%3Dguitar_free_exit_popup. The
        // %3D comes from an argument, not the template, so format does not read it as a specifier.
        return String.format(locale, appUrlFormat, Arrays.copyOf(args, args.length));
    }
}
