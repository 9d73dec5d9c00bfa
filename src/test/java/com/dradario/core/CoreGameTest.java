/*
 * Checks the order in which CoreGame drives a GameScreen's hooks. Recorded screens append
 * name.call entries to the static calls list, and App starts a CoreGame on screen a. The test
 * compares the list after start-up, after switching to screen b and after a back key.
 */
package com.dradario.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dradario.core.assets.Asset;
import com.dradario.core.config.AppConfig;
import com.dradario.core.platform.Result;
import com.dradario.core.viewport.FixedViewport;
import com.dradario.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreGameTest {
    /**
     * Static so the activity's screens and the test share it; the test clears it between phases.
     */
    static final List<String> calls = new ArrayList<>();

    static final class Recorded extends GameScreen<CoreGame, FixedViewport> {
        private final String name;

        Recorded(CoreGame game, String name) {
            super(game, new FixedViewport(1136f, 640f));
            this.name = name;
        }

        private void log(String call) {
            calls.add(name + "." + call);
        }

        @Override protected Asset[] loadAssets() { log("loadAssets"); return new Asset[0]; }
        @Override protected void onAssetsLoaded(Asset<Object>[] assets) { log("onAssetsLoaded"); }
        @Override public void buildStage(Stage stage) { log("buildStage"); }
        /**
         * show, hide and dispose log before calling super while onEnter logs after it, which fixes
         * where each entry lands relative to anything the super call triggers.
         */
        @Override public void show() { log("show"); super.show(); }
        @Override public void onEnter() { super.onEnter(); log("onEnter"); }
        @Override public void resume() { log("resume"); }
        @Override public void pause() { log("pause"); }
        @Override public void hide() { log("hide"); super.hide(); }
        @Override public void dispose() { log("dispose"); super.dispose(); }
        @Override protected boolean onBackPressed() { log("back"); return true; }
    }

    public static final class App extends AndroidApplication {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AppConfig config = new AppConfig(AppConfig.Store.GOOGLE_PLAY, false, false, false, null, "1");
            // The channel lambda answers every request with Result.EMPTY, and 1136 by 640 matches
            // each Recorded screen's FixedViewport.
            initialize(new CoreGame((code, params) -> Result.EMPTY, config, 1136f, 640f) {
                @Override
                public void create() {
                    super.create();
                    // Screen a is set right after super.create, so its whole start-up sequence is
                    // in calls before the test reads it.
                    setScreen(new Recorded(this, "a"));
                }
            }, new AndroidApplicationConfiguration());
        }
    }

    @Test
    public void screensAreBuiltBeforeShowAndLeaveThroughPauseAndHide() {
        Device device = Device.start(App.class);
        CoreGame game = (CoreGame) Gdx.app.getApplicationListener();
        assertEquals(asList("a.loadAssets", "a.onAssetsLoaded", "a.buildStage", "a.show", "a.onEnter", "a.resume"), calls);

        calls.clear();
        // postRunnable queues the switch for the next frame on the render thread, which
        // device.frame then runs.
        Gdx.app.postRunnable(() -> game.setScreen(new Recorded(game, "b")));
        device.frame();
        // The old screen is paused and hidden before b loads, and is disposed only after b has
        // resumed.
        assertEquals(asList("a.pause", "a.hide", "b.loadAssets", "b.onAssetsLoaded", "b.buildStage", "b.show",
                "b.onEnter", "b.resume", "a.dispose"), calls);

        calls.clear();
        // The key goes straight to the current input processor, and only b logs it.
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        assertEquals(asList("b.back"), calls);
    }
}
