// Device stand-in: the start command. Runs PianoApp on the stand-in device for a set time, printing the app's log and each screen change.
package com.dradario.device;

import android.app.Application;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.dradario.PianoApp;
import com.dradario.realpiano.R;
import com.dradario.songserver.SongPackServer;
import com.ixrinix.server.IxrinixServer;

import java.net.URI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Run with {@code mvn test -Dtest=Start}. Settings: {@code -Dstart.seconds=10} (how long to run) and
 * {@code -Dstart.taps="x,y@s;..."} (a tap at screen point x,y, from the top left of the 1136x640
 * screen, s seconds after the start).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private SongPackServer songServer;
    private IxrinixServer ixrinixServer;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        songServer = new SongPackServer(SongPackServer.PORT, SongPackServer.PACKS);
        Application app = RuntimeEnvironment.getApplication();
        ixrinixServer = new IxrinixServer(URI.create(app.getString(R.string.ixrinix_base_url)).getPort(),
                app.getString(R.string.ixrinix_client_id), app.getString(R.string.ixrinix_client_secret));
        Device device = Device.start(PianoApp.class);
        double seconds = Double.parseDouble(System.getProperty("start.seconds", "10"));
        String[] taps = System.getProperty("start.taps", "").split(";");
        int next = 0;
        Screen shown = null;
        long start = System.nanoTime();
        double now;
        while ((now = (System.nanoTime() - start) / 1e9) < seconds) {
            device.frame();
            Screen screen = ((Game) Gdx.app.getApplicationListener()).getScreen();
            if (screen != shown) {
                shown = screen;
                System.out.printf("[%.1f s] screen: %s%n", now, screen == null ? null : screen.getClass().getSimpleName());
            }
            if (next < taps.length && !taps[next].isEmpty() && now >= Double.parseDouble(taps[next].split("@")[1])) {
                String[] point = taps[next++].split("@")[0].split(",");
                System.out.printf("[%.1f s] tap %s,%s%n", now, point[0], point[1]);
                device.tap(Float.parseFloat(point[0]), Float.parseFloat(point[1]));
            }
        }
    }

    @After
    public void stopServers() {
        songServer.stop();
        ixrinixServer.stop();
    }
}
