/*
 * Runs the whole share flow against a local server. The test reuses RecordsTest's device and
 * helpers to record a take, open the share screen, select audio and tap the service button. It
 * then plays the browser's part itself: it requests the authorize URL and hands the redirect to
 * the login activity. shareToDialog leaves the description dialog filled in. One test sends it and
 * checks what the server received; the other makes the server refuse the creation. A new server is
 * started before each test and stopped after it, and the manager's static instance is cleared so
 * the next test builds a fresh one.
 */
package com.dradario.piano.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dradario.piano.ixrinix.IxrinixLoginActivity;
import com.dradario.piano.ixrinix.IxrinixManager;
import com.dradario.piano.ui.widgets.share.SelectorWidget;
import com.dradario.piano.ui.widgets.share.SocialWidget;
import com.dradario.realpiano.R;
import com.ixrinix.server.IxrinixServer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * A record's audio shared with the share screen's Ixrinix button, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class IxrinixShareTest {
    private final RecordsTest records = new RecordsTest();
    private final Application app = RuntimeEnvironment.getApplication();
    private IxrinixServer server;
    private Activity login;

    @Before
    public void startServer() throws Exception {
        // The server listens on the port of the app's configured base URL and takes the app's own
        // client id and secret, so the app reaches it unchanged.
        server = new IxrinixServer(URI.create(app.getString(R.string.ixrinix_base_url)).getPort(),
                app.getString(R.string.ixrinix_client_id), app.getString(R.string.ixrinix_client_secret));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // IxrinixManager keeps a static instance. Clearing it by reflection keeps one test's
        // manager from carrying into the next.
        Field instance = IxrinixManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs frames until the value is there, for at most 10 s.
     */
    private <T> T await(Supplier<T> value) {
        T result = null;
        // The loop runs at most 600 frames and stops at the first non-null value. It returns null
        // on timeout.
        for (int frame = 0; frame < 600 && result == null; frame++) {
            records.device.frame();
            result = value.get();
        }
        return result;
    }

    /**
     * Records a take, taps the Ixrinix button with audio selected, plays the browser's sign-in and
     * hands the redirect to the login activity; the description dialog shows the record's name
     * and gets a description.
     */
    private Dialog shareToDialog() throws Exception {
        records.start();
        records.saveTake();
        records.tapButton(RecordsTest.RECORDS);
        records.device.frames(2);
        records.tapButton(RecordsTest.SHARE);
        records.device.runFor(1.5);
        Actor selector = null, social = null;
        // The share widgets are found by type among the stage's actors. The code assumes one of
        // each, and a missing one would leave null and fail on the tap.
        for (Actor actor : ((ShareScreen) records.game.getScreen()).getStage().getActors()) {
            if (actor instanceof SelectorWidget) selector = actor;
            if (actor instanceof SocialWidget) social = actor;
        }
        // In scene2d local coordinates y runs upward, so height − 5 is just below the selector's
        // top edge.
        records.tap(selector, 60, selector.getHeight() - 5);
        // The service button is taken to be the social widget's fourth child.
        Actor ixrinix = ((Group) social).getChildren().get(3);
        records.tap(ixrinix, ixrinix.getWidth() / 2, ixrinix.getHeight() / 2);

        // The sign-in browser is started on the application, so the application's shadow is polled
        // until the intent appears.
        Intent browser = await(() -> Shadows.shadowOf(app).getNextStartedActivity());
        Uri authorize = browser.getData();
        assertEquals(Intent.ACTION_VIEW + " /oauth/authorize realpiano://ixrinix",
                browser.getAction() + " " + authorize.getPath() + " " + authorize.getQueryParameter("redirect_uri"));
        HttpURLConnection page = (HttpURLConnection) new URL(authorize.toString()).openConnection();
        // Redirects are not followed, so the Location header holding the redirect to the app can
        // be read directly.
        page.setInstanceFollowRedirects(false);
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the redirect through the package manager checks that the manifest routes it to
        // the login activity.
        assertEquals(IxrinixLoginActivity.class.getName(), app.getPackageManager()
                .resolveActivity(redirect, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        login = Robolectric.buildActivity(IxrinixLoginActivity.class, redirect).setup().get();

        // getLatestDialog stays null until a dialog is shown, so await runs frames until the login
        // flow shows it.
        Dialog dialog = await(ShadowDialog::getLatestDialog);
        assertEquals("Record 1", ((EditText) dialog.findViewById(R.id.title_et)).getText().toString());
        ((EditText) dialog.findViewById(R.id.description_et)).setText("My first take");
        return dialog;
    }

    @Test
    public void theRecordIsSignedInCreatedAndUploadedAsAZip() throws Exception {
        shareToDialog().findViewById(R.id.share_button).performClick();
        // The toast text is null until a toast is shown, so await runs frames until the upload's
        // outcome is reported.
        assertEquals(app.getString(R.string.share_ixrinix_uploaded), await(ShadowToast::getTextOfLatestToast));
        assertTrue(login.isFinishing());

        // The test expects exactly one upload, and its key is the id that also indexes the
        // server's creations.
        String id = server.uploads().keySet().iterator().next();
        assertEquals("Record 1 / My first take", server.creations().get(id).path("attributes").path("name").asText()
                + " / " + server.creations().get(id).path("attributes").path("reflection_text").asText());
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(server.uploads().get(id)))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        // The order of the entries is part of the check.
        assertEquals(List.of("Record 1.mp3", "Record 1.png", "manifest.json", "Record 1.mid"), entries);
    }

    @Test
    public void aServerErrorShowsTheShareErrorAndUploadsNothing() throws Exception {
        Dialog dialog = shareToDialog();
        // The failure is set only after the dialog is up, so sign-in succeeds and only the
        // creation request is refused.
        server.failOn("/creations");
        dialog.findViewById(R.id.share_button).performClick();
        assertEquals(app.getString(R.string.share_ixrinix_share_error), await(ShadowToast::getTextOfLatestToast));
        assertTrue(login.isFinishing());
        // The first log line for the manager's tag pins how it reports the refused creation,
        // including the 422 status.
        assertEquals("create onServerError:: ErrorResponse[422 Refused by the stand-in server]",
                ShadowLog.getLogsForTag("IxrinixManager").get(0).msg);
        assertTrue(server.uploads().isEmpty());
    }
}
