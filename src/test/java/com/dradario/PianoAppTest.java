/*
 * Starts PianoApp under Robolectric and checks its start-up. The loading screen must be current
 * after two frames and the play screen after running on, and the platform requests made along the
 * way must have been logged in order.
 */
package com.dradario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.dradario.core.platform.Params;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.piano.ui.actions.LoadingScreen;
import com.dradario.piano.ui.actions.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PianoAppTest {
    @Test
    public void theLoadingScreenAsksThePlatformThenHandsOverToTheMainScreen() {
        Device device = Device.start(PianoApp.class);
        device.frames(2);
        PianoGame game = (PianoGame) Gdx.app.getApplicationListener();
        assertTrue(game.getScreen() instanceof LoadingScreen);

        device.runFor(3.5);
        assertTrue(game.getScreen() instanceof PlayScreen);
        // Joining the PianoApp log messages with commas makes the check require request 110
        // directly followed by request 120; the joined string doubles as the failure message.
        String requests = ShadowLog.getLogsForTag("PianoApp").stream().map(log -> log.msg).collect(Collectors.joining(","));
        assertTrue(requests, requests.contains("request 110,request 120"));
        assertEquals("Settings", game.channel.request(161, new Params().value("settings")).asString());
    }
}
