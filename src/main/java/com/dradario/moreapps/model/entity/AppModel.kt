/*
 * Holds one app's text, store, marks and image URLs as an immutable data class; the three URLs
 * default to empty, and bundled apps keep that default.
 */
package com.dradario.moreapps.model.entity

/**
 * An app shown on the more-apps screen. A default app ships its art with the game; the others
 * load their icon and backgrounds from their URLs.
 */
data class AppModel(
    val name: String,
    val packageName: String,
    val title: String,
    val description: String,
    val market: Market,
    val isDefault: Boolean,
    val isInstalled: Boolean,
    val hasNewMark: Boolean,
    val hasFreeMark: Boolean,
    val iconUrl: String = "",
    val bgPortraitUrl: String = "",
    val bgLandscapeUrl: String = ""
) {
    /**
     * A store, with the link that an app's package name completes.
     */
    enum class Market(val url: String) {
        GOOGLE_PLAY("market://details?id="),
        AMAZON("amzn://apps/android?p=")
    }
}
