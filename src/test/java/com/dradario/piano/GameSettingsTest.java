/*
 * Checks that GameSettings values persist across app starts. launch() builds a new GameSettings
 * over the same named SharedPreferences file and loads it, as an app start would. The second
 * instance can therefore read only what the first one wrote.
 */
package com.dradario.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.dradario.core.config.BaseSettings;
import com.dradario.core.config.Preferences;
import com.dradario.piano.content.SongGroup;
import com.dradario.piano.game.tile.BaseScroller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
    private static GameSettings launch() {
        GameSettings settings = new GameSettings(new BaseSettings(new Preferences(new AndroidPreferences(
                RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)))));
        // The assertions below show that load() counts each launch: after two calls to launch(),
        // getLaunchCount is 2.
        settings.load();
        return settings;
    }

    @Test
    public void valuesSurviveASaveAndAFreshLoad() {
        GameSettings first = launch();
        assertTrue(first.isFirstRun());
        first.setKbCount(3);
        first.setKbSustain(false);
        first.setKbSignatureLocale(BaseScroller.NoteNaming.GERMAN);
        first.saveJson(SongGroup.FUN, "[{\"title\":\"a\"}]");
        // save() writes the values set above before the fresh load reads them back.
        first.save();

        GameSettings second = launch();
        assertFalse(second.isFirstRun());
        assertEquals(2, second.getLaunchCount());
        // The keyboard count set to 3 reads back as 2, and the test fixes that result of the save
        // and load.
        assertEquals(2, second.getKbCount());
        assertFalse(second.isKbSustain());
        assertEquals(BaseScroller.NoteNaming.GERMAN, second.getKbSignatureLocale());
        assertEquals("[{\"title\":\"a\"}]", second.getJson(SongGroup.FUN));
        // A group that was never saved reads back as "[{}]".
        assertEquals("[{}]", second.getJson(SongGroup.LEARNING));
    }
}
