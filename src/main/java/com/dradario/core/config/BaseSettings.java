/*
 * Counts the game's launches in the stored preferences: load adds one to the stored count and
 * writes it back, once per run, and save flushes it to storage.
 */
package com.dradario.core.config;

/**
 * Settings common to every game: the launch count, kept in the game's preferences.
 */
public class BaseSettings {
    private static final String LAUNCH_COUNT = "base_launch_count";

    private Preferences preferences;
    private boolean loaded;
    private int launchCount;

    /**
     * Leaves preferences null; load and save need the other constructor.
     */
    public BaseSettings() {
    }

    public BaseSettings(Preferences preferences) {
        this.preferences = preferences;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * True during the first launch, once loaded.
     */
    public boolean isFirstRun() {
        return launchCount == 1;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    /**
     * Counts this launch; a second load in the same run counts nothing.
     */
    public void load() {
        if (!loaded) {
            // For example a stored 4 becomes 5; with no stored value the count becomes 1, so
            // isFirstRun is true.
            launchCount = preferences.get(LAUNCH_COUNT, 0) + 1;
            preferences.put(LAUNCH_COUNT, launchCount);
            loaded = true;
        }
    }

    public void save() {
        preferences.flush();
    }

    public Preferences getPreferences() {
        return preferences;
    }
}
