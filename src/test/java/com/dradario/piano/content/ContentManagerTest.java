package com.dradario.piano.content;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.dradario.PianoApp;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.piano.instrument.Instrument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentManagerTest {
    @Test
    public void theInstrumentsComeFromTheirDataFile() {
        Device.start(PianoApp.class);
        ContentManager content = ((PianoGame) Gdx.app.getApplicationListener()).getContentManager();
        assertEquals(4, content.getInstruments().size);
        Instrument organ = content.findInstrument(2);
        assertEquals("Organ", organ.name);
        assertEquals("instrument_organ", organ.localizedNameKey);
        assertEquals(Instrument.LockType.LOCKED, organ.lockType);
        assertEquals(36, organ.getKeys().length);
        assertEquals(83, (int) organ.getKeys()[35].id);
        // the stored instrument, 0 on a first run, is current
        assertEquals("Grand Piano", content.getCurrentInstrument().name);
    }
}
