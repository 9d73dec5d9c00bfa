/*
 * Maps each app, in a free and a paid variant, to its package name and exit-dialog image on each
 * of the two stores in Market. packageFor and imageResFor pick the Google Play or Amazon value
 * with a switch on the market. Market.buildAppUrl uses packageFor of the target app and getKey of
 * the running app to build a store link with a referrer. The key is the only mutable field, and
 * enum constants are process-wide singletons, so setKey changes it for every caller.
 */
package com.dradario.exit_dialog;

import kotlin.NoWhenBranchMatchedException;

public enum AppProduct {
    /**
     * Argument order is Google package, Amazon package, key, Google image, Amazon image. The key
     * of the running app ends up in the referrer of store links, for example guitar_free.
     */
    GUITAR_FREE("com.example.guitar", "com.example.guitar", "guitar_free", R.drawable.exit_dialog_image_guitar_google_free, R.drawable.exit_dialog_image_guitar_amazon_free),
    GUITAR_PAID("com.example.realguitar", "com.example.realguitar", "guitar", R.drawable.exit_dialog_image_guitar_google_paid, R.drawable.exit_dialog_image_guitar_amazon_paid),
    DRUMS_FREE("com.example.realdrum2free", "com.example.realdrumfree", "drums_free", R.drawable.exit_dialog_image_drums_google_free, R.drawable.exit_dialog_image_drums_amazon_free),
    DRUMS_PAID("com.example.realdrum2", "com.example.realdrum", "drums", R.drawable.exit_dialog_image_drums_google_paid, R.drawable.exit_dialog_image_drums_amazon_paid),
    TUNER_FREE("com.example.guitar.tuner", "com.example.guitar.tuner", "tuner_free", R.drawable.exit_dialog_image_tuner_google_free, R.drawable.exit_dialog_image_tuner_amazon_free),
    TUNER_PAID("com.example.guitar.tunerpro", "", "tuner", R.drawable.exit_dialog_image_tuner_google_paid, R.drawable.exit_dialog_image_tuner_amazon_paid),
    METRONOME_FREE("com.example.metronomefree", "com.example.metronomefree", "metronome_free", R.drawable.exit_dialog_image_metronome_google_free, R.drawable.exit_dialog_image_metronome_amazon_free),
    METRONOME_PAID("com.example.metronome", "com.example.metronome", "metronome", R.drawable.exit_dialog_image_metronome_google_paid, R.drawable.exit_dialog_image_metronome_amazon_paid),
    UKULELE_FREE("com.example.ukulelefree", "com.example.ukulelefree", "ukulele_free", R.drawable.exit_dialog_image_ukulele_google_free, R.drawable.exit_dialog_image_ukulele_amazon_free),
    UKULELE_PAID("com.example.ukulele.pro", "com.example.ukulele.pro", "ukulele", R.drawable.exit_dialog_image_ukulele_google_paid, R.drawable.exit_dialog_image_ukulele_amazon_paid),
    PIANO_FREE("com.example.realpianofree", "com.example.realpianofree", "piano_free", R.drawable.exit_dialog_image_piano_google_free, R.drawable.exit_dialog_image_piano_amazon_free),
    PIANO_PAID("com.dradario.realpiano", "com.dradario.realpiano", "piano", R.drawable.exit_dialog_image_piano_google_paid, R.drawable.exit_dialog_image_piano_amazon_paid),
    XYLOPHONE_FREE("com.example.xylophonefree", "com.example.xylophonefree", "xylophone_free", R.drawable.exit_dialog_image_xylophone_google_free, R.drawable.exit_dialog_image_xylophone_amazon_free),
    XYLOPHONE_PAID("com.example.xylophone", "com.example.xylophone", "xylophone", R.drawable.exit_dialog_image_xylophone_google_paid, R.drawable.exit_dialog_image_xylophone_amazon_paid);

    // region Props

    private String key;
    /**
     * Package ids per store, chosen by packageFor. The two can differ, as they do for the drum
     * apps.
     */
    private final String googlePackage;
    private final String amazonPackage;
    private final int googleImageRes;
    private final int amazonImageRes;

    // endregion
// region Constructors


    AppProduct(String pkgGoogle, String pkgAmazon, String key, int googleRes, int amazonRes) {
        this.googlePackage = pkgGoogle;
        this.amazonPackage = pkgAmazon;
        this.key = key;
        this.googleImageRes = googleRes;
        this.amazonImageRes = amazonRes;
    }

    // endregion
// region Getters/Setters

    public final String getKey() {
        return key;
    }

    /**
     * Replaces the key on the shared constant, so any referrer built from this product afterwards
     * carries the new value.
     */
    public final void setKey(String value) {
        key = value;
    }

    // endregion
// region Methods

    public final String packageFor(Market market) {
        String packageName;
        // A null market throws NullPointerException here, before any case is tried.
        switch (market) {
            case GOOGLE_PLAY:
                packageName = this.googlePackage;
                break;
            case AMAZON:
                packageName = this.amazonPackage;
                break;
            // Not reached with the two current Market values. A new Market constant that has no
            // case here ends in NoWhenBranchMatchedException rather than a silent default.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return packageName;
    }

    /**
     * Same switch as packageFor, so the same null and default rules hold.
     */
    public final int imageResFor(Market market) {
        int imageRes;
        switch (market) {
            case GOOGLE_PLAY:
                imageRes = this.googleImageRes;
                break;
            case AMAZON:
                imageRes = this.amazonImageRes;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return imageRes;
    }
}
