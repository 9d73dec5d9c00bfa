/*
 * Extends the platform channel with access to the more-apps list, which getMoreApps hands back.
 */
package com.dradario.piano;

import com.dradario.core.platform.PlatformChannel;
import com.dradario.moreapps.MoreApps;

/**
 * The Android side of the game: it answers the game's requests and holds the more-apps list.
 */
public interface Platform extends PlatformChannel {
    MoreApps getMoreApps();
}
