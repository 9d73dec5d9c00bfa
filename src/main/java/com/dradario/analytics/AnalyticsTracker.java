/*
 * Receives analytics events by name, with or without a map of string parameters.
 */
package com.dradario.analytics;

import java.util.Map;

/**
 * Takes the app's analytics events.
 */
public interface AnalyticsTracker {
    void logEvent(String event);

    void logEvent(String event, Map<String, String> params);
}
