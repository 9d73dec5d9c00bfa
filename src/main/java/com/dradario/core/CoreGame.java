/*
 * Base game class. The constructor stores the platform channel, the config and the screen size;
 * width and height go into static fields that any code can read. create makes the asset manager
 * and the settings, which are backed by libGDX preferences named after the game. setScreen builds
 * and shows the new screen before it disposes the old one, so for a moment both exist. dispose
 * releases the last screen and the assets.
 */
package com.dradario.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.dradario.core.config.AppConfig;
import com.dradario.core.config.BaseSettings;
import com.dradario.core.config.Preferences;
import com.dradario.core.platform.PlatformChannel;

/**
 * A game of GameScreens, with its config, settings, asset manager and the request channel to the
 * platform it runs on.
 */
public abstract class CoreGame extends Game {
    /**
     * Static, so the latest constructor sets them and every game instance shares them.
     */
    public static float width;
    public static float height;

    /**
     * Every request to the platform goes through here.
     */
    public final PlatformChannel channel;
    public AssetManager assets;
    protected final String version;
    protected BaseSettings baseSettings;
    private final AppConfig config;

    public CoreGame(PlatformChannel channel, AppConfig config, float width, float height) {
        this.channel = channel;
        this.config = config;
        this.version = config.getVersion();
        CoreGame.width = width;
        CoreGame.height = height;
    }

    public AppConfig getConfig() {
        return config;
    }

    public String getId() {
        return getClass().getName();
    }

    @Override
    public void create() {
        assets = new AssetManager();
        // The preferences are named after the concrete class, so each game subclass keeps its own
        // file.
        baseSettings = new BaseSettings(new Preferences(Gdx.app.getPreferences(getClass().getName())));
    }

    /**
     * Pauses, hides and disposes the current screen, then builds the new one and shows and
     * resumes it.
     */
    @Override
    public void setScreen(Screen screen) {
        Screen old = this.screen;
        if (old != null) {
            old.pause();
            old.hide();
        }
        this.screen = screen;
        if (screen != null) {
            // A GameScreen loads its assets and builds its stage here, before show; for a screen
            // that is already built, create does nothing.
            if (screen instanceof GameScreen) {
                ((GameScreen<?, ?>) screen).create();
            }
            screen.show();
            screen.resume();
            // Resize gets the current back-buffer size, so the viewport fits before the first
            // render.
            screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        // The old screen is disposed only after the new one is set and running.
        if (old != null) {
            old.dispose();
        }
    }

    @Override
    public void dispose() {
        // super.dispose hides the current screen; after that the screen is disposed here and the
        // asset manager released.
        super.dispose();
        if (screen != null) {
            screen.dispose();
        }
        assets.dispose();
    }
}
