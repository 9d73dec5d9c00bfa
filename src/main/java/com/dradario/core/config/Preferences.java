/*
 * Wraps the libGDX preferences with one get and one put name, the type chosen by the value's type.
 * Each put returns this, so several chain into one statement, and none is stored for good until
 * flush.
 */
package com.dradario.core.config;

/**
 * Typed, chainable access to the game's stored preferences.
 */
public final class Preferences {
    private final com.badlogic.gdx.Preferences preferences;

    public Preferences(com.badlogic.gdx.Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Java picks the overload at compile time by the default's type, so get(key, 0) reads an
     * integer and get(key, 0L) reads a long.
     */
    public int get(String key, int defValue) {
        return preferences.getInteger(key, defValue);
    }

    public long get(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public float get(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public Preferences put(String key, int value) {
        preferences.putInteger(key, value);
        return this;
    }

    public Preferences put(String key, long value) {
        preferences.putLong(key, value);
        return this;
    }

    public Preferences put(String key, float value) {
        preferences.putFloat(key, value);
        return this;
    }

    public Preferences put(String key, boolean value) {
        preferences.putBoolean(key, value);
        return this;
    }

    public Preferences put(String key, String value) {
        preferences.putString(key, value);
        return this;
    }

    /**
     * Writes out every put made since the last flush.
     */
    public void flush() {
        preferences.flush();
    }
}
