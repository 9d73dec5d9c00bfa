// Stand-in for the analytics service, which is not rebuilt: each event, with its parameters, and the
// end of each timed event go to the log (tag "Analytics").
package com.dradario.analytics;

import android.util.Log;

import java.util.Map;

/**
 * The app's analytics events.
 */
public final class Analytics implements AnalyticsTracker {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    @Override
    public void logEvent(String event) {
        Log.i(TAG, event);
    }

    /**
     * A timed event lasts until endEvent is called with its name.
     */
    public void logEvent(String event, boolean timed) {
        Log.i(TAG, timed ? event + " (timed)" : event);
    }

    @Override
    public void logEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    public void endEvent(String event) {
        Log.i(TAG, event + " (end)");
    }
}
