/*
 * Forwards game events to the shared Analytics instance. The two-argument form wraps the value in
 * a single-entry map under the key "value".
 */
package com.dradario.piano;

import com.dradario.analytics.Analytics;

import java.util.Collections;

/**
 * The game's own events, sent with Analytics.
 */
public final class Events {
    private Events() {
    }

    public static void log(String event) {
        Analytics.getInstance().logEvent(event);
    }

    public static void log(String event, String value) {
        Analytics.getInstance().logEvent(event, Collections.singletonMap("value", value));
    }
}
