/*
 * Keeps the piano app's user settings and counters as typed values under fixed string keys, in a
 * Preferences store taken from a wrapped BaseSettings. Loaded state, first run, launch count and
 * the actual load are passed to that wrapped object, while everything else reads and writes the
 * shared store directly. Most setters flush at once, but incrementLoginStartCount and
 * setAppSafeExit only put, so a later save must follow for them to persist, as PianoGame.create
 * and resetPromoState do. Some keys are built at runtime from a song group or an id, which gives
 * one stored entry per group or id.
 */
package com.dradario.piano;

import com.badlogic.gdx.math.MathUtils;
import com.dradario.core.config.BaseSettings;
import com.dradario.core.config.Preferences;
import com.dradario.piano.content.SongGroup;
import com.dradario.piano.game.tile.BaseScroller;

public final class GameSettings extends BaseSettings {
    /**
     * Delegate that answers isLoaded, isFirstRun and getLaunchCount and performs the load itself.
     */
    private final BaseSettings baseSettings;
    /**
     * Taken once from the delegate in the constructor; every getter and setter below works on this
     * same store.
     */
    private final Preferences preferences;
    /**
     * Kept only in memory and never written to preferences, so it starts false on each new
     * instance.
     */
    private boolean initialized;

    public GameSettings(BaseSettings baseSettings) {
        this.baseSettings = baseSettings;
        this.preferences = baseSettings.getPreferences();
    }

    @Override
    public boolean isLoaded() {
        return baseSettings.isLoaded();
    }

    @Override
    public boolean isFirstRun() {
        return baseSettings.isFirstRun();
    }

    @Override
    public int getLaunchCount() {
        return baseSettings.getLaunchCount();
    }

    @Override
    public void load() {
        baseSettings.load();
        preferences.flush();
    }

    @Override
    public void save() {
        preferences.flush();
    }

    @Override
    public Preferences getPreferences() {
        return preferences;
    }

    public void incrementLoginStartCount() {
        // Read-modify-write with a default of 0, so the first call stores 1; it does not flush,
        // which is why create calls save right after it.
        preferences.put("sets_login_start_count", preferences.get("sets_login_start_count", 0) + 1);
    }

    public int getInstrument() {
        return preferences.get("sets_instrument", 0);
    }

    public void setInstrument(int instrument) {
        preferences.put("sets_instrument", instrument);
        preferences.flush();
    }

    public int getSelectedInstrument() {
        return preferences.get("sets_instrument_selected", 0);
    }

    public void setSelectedInstrument(int instrument) {
        preferences.put("sets_instrument_selected", instrument);
        preferences.flush();
    }

    public boolean isKbSignatureNeeded() {
        return preferences.get("sets_need_kb_signature", false);
    }

    public void setKbSignatureNeeded(boolean kbSignatureNeeded) {
        preferences.put("sets_need_kb_signature", kbSignatureNeeded);
        preferences.flush();
    }

    public BaseScroller.NoteNaming getKbSignatureLocale() {
        // The value is stored as an ordinal, so reordering the NoteNaming constants changes what
        // saved values mean.
        return BaseScroller.NoteNaming.fromOrdinal(preferences.get("sets_kb_signature_locale", 0));
    }

    public void setKbSignatureLocale(BaseScroller.NoteNaming kbSignatureLocale) {
        preferences.put("sets_kb_signature_locale", kbSignatureLocale.ordinal());
        preferences.flush();
    }

    public int getKbCount() {
        return preferences.get("sets_kb_count", 1);
    }

    public void setKbCount(int kb) {
        // Clamped to 1..2, so 0 is stored as 1 and 5 as 2; the getter's default of 1 stays within
        // the same range.
        preferences.put("sets_kb_count", MathUtils.clamp(kb, 1, 2));
        preferences.flush();
    }

    public float getKbTopScale() {
        return preferences.get("sets_kb_top_scale", 1F);
    }

    public void setKbTopScale(float scale) {
        preferences.put("sets_kb_top_scale", scale);
        preferences.flush();
    }

    public float getKbBottomScale() {
        return preferences.get("sets_kb_bottom_scale", 1F);
    }

    public void setKbBottomScale(float scale) {
        preferences.put("sets_kb_bottom_scale", scale);
        preferences.flush();
    }

    public float getTopKbKey() {
        return preferences.get("sets_top_kb_key", Float.NEGATIVE_INFINITY);
    }

    public void setTopKbKey(float key) {
        preferences.put("sets_top_kb_key", key);
        preferences.flush();
    }

    public float getBottomKbKey() {
        return preferences.get("sets_bottom_kb_key", Float.NEGATIVE_INFINITY);
    }

    public void setBottomKbKey(float key) {
        preferences.put("sets_bottom_kb_key", key);
        preferences.flush();
    }

    public boolean isKbSustain() {
        return preferences.get("sets_kb_sustain", true);
    }

    public void setKbSustain(boolean sustain) {
        preferences.put("sets_kb_sustain", sustain);
        preferences.flush();
    }

    public void setAppSafeExit(boolean isSafeExit) {
        // Not flushed here; resetPromoState writes it out with the save call that follows.
        preferences.put("app_safe_exit", isSafeExit);
    }

    public void resetMoreShowsCount(int promoShowCount) {
        preferences.put("more_shows_count", 0);
        preferences.flush();
    }

    public void resetMoreClickedApps(int promoShowCount) {
        preferences.put("more_clicked_apps", 0);
        preferences.flush();
    }

    public void incrementSession() {
        // The put result is flushed in the same chain, so the new count is written at once; the
        // first call stores 1.
        preferences.put("session", preferences.get("session", 0) + 1).flush();
    }

    public boolean ensureInstallDate() {
        // -1 marks a missing install date: the first call stores the current time and returns
        // false, and every later call returns true and leaves the stored time unchanged.
        if (preferences.get("install_date_1", -1L) == -1L) {
            preferences.put("install_date_1", System.currentTimeMillis()).flush();
            return false;
        }
        return true;
    }

    public String getInstallAgeBucket() {
        // Elapsed milliseconds since the stored install time; each threshold below is a multiple
        // of one day, 1000*60*60*24 = 86,400,000 ms.
        long timeSinceInstall = System.currentTimeMillis() - preferences.get("install_date_1", 0L);
        // Upper bounds are inclusive: exactly one day gives "0", 2.5 days gives "1-3", 10 days
        // gives "7-14", and anything past 14 days falls through to null.
        if (timeSinceInstall <= 1000L * 60L * 60L * 24L) {
            return "0";
        }
        if (timeSinceInstall <= 1000L * 60L * 60L * 24L * 3L) {
            return "1-3";
        }
        if (timeSinceInstall <= 1000L * 60L * 60L * 24L * 6L) {
            return "4-6";
        }
        if (timeSinceInstall <= 1000L * 60L * 60L * 24L * 14L) {
            return "7-14";
        }
        return null;
    }

    public long getDaysSinceInstall() {
        long timeSinceInstall = System.currentTimeMillis() - preferences.get("install_date_1", 0L);
        // Integer division truncates toward zero, so 47 hours since install gives 1.
        return timeSinceInstall / (1000L * 60L * 60L * 24L);
    }

    public boolean consumeFlag(String key) {
        // Reads whether the flag was already set, then sets it in the same call, so the first call
        // for a key returns false and every later one true; the key is stored with an underscore
        // appended, so "intro" is kept as "intro_".
        boolean fired = preferences.get(key + "_", false);
        preferences.put(key + "_", true).flush();
        return fired;
    }

    public void enableFunMode() {
        preferences.put("FUN_MODE", true).flush();
    }

    public boolean isFunMode() {
        return preferences.get("FUN_MODE", false);
    }

    public boolean isInstrumentUnlocked(String id) {
        return preferences.get("INSTRUMENT_UNLOCKED" + id, false);
    }

    public void setInstrumentUnlocked(String id) {
        preferences.put("INSTRUMENT_UNLOCKED" + id, true).flush();
    }

    public void checkNewUser() {
        if (!preferences.get("NEW_USER_CHECKED_2", false)) {
            // Evaluated only once: the NEW_USER_CHECKED_2 marker stops later calls, so NEW_USER
            // keeps the result of the first check, true when the launch count was 2 or less at
            // that moment.
            boolean newUser = getLaunchCount() <= 2;
            preferences.put("NEW_USER_CHECKED_2", true).put("NEW_USER", newUser).flush();
        }
    }

    public boolean isNewUser() {
        return preferences.get("NEW_USER", false);
    }

    public void hideUnlockVideoDialog() {
        preferences.put("IS_SHOW_UNLOCK_VIDEO_DIALOG", false).flush();
    }

    public boolean isShowUnlockVideoDialog() {
        return preferences.get("IS_SHOW_UNLOCK_VIDEO_DIALOG", true);
    }

    public void saveJson(SongGroup group, String jsonValue) {
        // Key is the group's string form plus "_JSON", one stored JSON per group; getJson returns
        // "[{}]" when the group has none saved.
        preferences.put(group + "_JSON", jsonValue).flush();
    }

    public String getJson(SongGroup group) {
        return preferences.get(group + "_JSON", "[{}]");
    }

    public boolean isFunModeUnlocked(String id) {
        return preferences.get("FUN_MODE_UNLOCK" + id, false);
    }

    public boolean isLearningModeUnlocked(String id) {
        return preferences.get("LEARNING_MODE_UNLOCK" + id, false);
    }

    public void resetFirstAdvancedStart(SongGroup group, boolean init) {
       preferences.put("IS_FIRST_ADVANCED_START" + group, false).flush();
    }

    public boolean isFirstAdvancedStart(SongGroup group) {
        // Until resetFirstAdvancedStart stores false for the group, the answer falls back to
        // whether the group's JSON still equals the "[{}]" default, that is, true only while no
        // JSON was saved for it.
        return preferences.get("IS_FIRST_ADVANCED_START" + group, getJson(group).equals("[{}]"));
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
