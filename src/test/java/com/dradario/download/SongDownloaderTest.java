/*
 * Runs PianoApp against a local SongPackServer and checks three things: downloaded song packs join
 * the song lists, failures are logged, and later requests still succeed. Progress is read from
 * exact PianoApp log messages, counted cumulatively, and waitFor advances frames until a count is
 * reached.
 */
package com.dradario.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;

import com.badlogic.gdx.Gdx;
import com.dradario.PianoApp;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.piano.content.SongGroup;
import com.dradario.piano.ui.scenes.game.lesson.LessonInfo;
import com.dradario.songserver.SongPackServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SongDownloaderTest {
    /**
     * Matched with equals, so the messages must be logged exactly as written.
     */
    private static final String LOADED = "song packs loaded";
    private static final String FAILED = "song packs: a download failed";

    private SongPackServer server;
    private Device device;

    @After
    public void stopServer() {
        // Stopping the server frees its fixed port for the next test; server is null when a test
        // never started one.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void thePacksOfTheServerJoinTheSongLists() throws Exception {
        // The server serves a temporary directory of symbolic links, so a pack can be added
        // mid-test by adding a link.
        Path packs = Files.createTempDirectory("packs");
        link(packs, "classics");
        server = new SongPackServer(SongPackServer.PORT, packs.toFile());
        device = Device.start(PianoApp.class);
        waitFor(LOADED, 1);
        assertEquals(Arrays.asList("Ode to Joy", "Twinkle Twinkle"), songs(SongGroup.FUN));
        assertEquals(Arrays.asList("C Major Scale"), songs(SongGroup.LEARNING));

        // a pack added later joins the ones already unpacked
        link(packs, "etudes");
        downloader().requestSongList();
        waitFor(LOADED, 2);
        device.runFor(0.5);
        assertEquals(Arrays.asList("Frere Jacques", "Ode to Joy", "Twinkle Twinkle"), songs(SongGroup.FUN));
        assertEquals(Arrays.asList("C Major Arpeggio", "C Major Scale"), songs(SongGroup.LEARNING));
        assertEquals(0, logged(FAILED));
    }

    @Test
    public void failuresReachTheListenerAndALaterRequestStillDownloads() throws Exception {
        device = Device.start(PianoApp.class);
        waitFor(FAILED, 1); // no server: the list request fails

        // A server on the bundled PACKS directory with etudes set to fail, so this request logs
        // the second failure.
        server = new SongPackServer(SongPackServer.PORT, SongPackServer.PACKS);
        server.fail("etudes");
        downloader().requestSongList();
        waitFor(FAILED, 2);

        // fail(null) clears the failing pack before the third request.
        server.fail(null);
        downloader().requestSongList();
        waitFor(LOADED, 3);
        assertEquals(Arrays.asList("Frere Jacques", "Ode to Joy", "Twinkle Twinkle"), songs(SongGroup.FUN));
        // the failed pack was not left queued: the later request fetches each pack once
        ShadowDownloadManager downloads = Shadow.extract(device.activity().getSystemService(DownloadManager.class));
        // getRequestCount totals every download enqueued on the shadow DownloadManager since the
        // app started.
        assertEquals(2 + 2, downloads.getRequestCount());
    }

    private static void link(Path packs, String pack) throws Exception {
        // The link is named after the pack and points at the absolute path of that pack in PACKS.
        Files.createSymbolicLink(packs.resolve(pack), new File(SongPackServer.PACKS, pack).getAbsoluteFile().toPath());
    }

    private SongDownloader downloader() {
        // Read by reflection from the activity's songDownloader field.
        return ReflectionHelpers.getField(device.activity(), "songDownloader");
    }

    private void waitFor(String message, long count) {
        // A 20-second wall-clock limit; each pass runs one frame, and once time runs out the
        // assertion fails with the awaited message.
        long end = System.nanoTime() + 20_000_000_000L;
        while (logged(message) < count) {
            assertTrue("waiting for " + message, System.nanoTime() < end);
            device.frame();
        }
    }

    private static long logged(String message) {
        return ShadowLog.getLogsForTag("PianoApp").stream().filter(log -> log.msg.equals(message)).count();
    }

    /** The titles of the downloaded songs in the group's song list, in order. */
    private static List<String> songs(SongGroup group) {
        List<String> titles = new ArrayList<>();
        for (LessonInfo.LessonStep step : ((PianoGame) Gdx.app.getApplicationListener()).getSongModel().getLesson(group).steps) {
            // Only steps whose record file name is an absolute path count as downloaded; sorting
            // makes the result independent of download order.
            if (new File(step.record.getFileName()).isAbsolute()) {
                titles.add(step.record.getTitle());
            }
        }
        Collections.sort(titles);
        return titles;
    }
}
