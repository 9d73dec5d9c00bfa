/*
 * Screen base whose life is driven by CoreGame.setScreen. create is package-private and guarded,
 * so the asset load and stage build happen once, and a later show reuses the built stage.
 * Subclasses plug in through loadAssets, onAssetsLoaded, createStage, buildStage and setupStage.
 * render clears to black and then runs and draws the stage each frame. hide gives up the input
 * only while this screen still holds it.
 */
package com.dradario.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.graphics.AtlasAsset;
import com.dradario.core.view.ScreenStage;

/**
 * A scene2d screen. Before it is shown, its assets are loaded, then its stage is created and
 * built; the game then calls show and resume, and pause and hide when it leaves. show sets the
 * stage up, which by default enters the screen at once; entering hands the input to the stage.
 * The Back key reaches onBackPressed.
 */
public abstract class GameScreen<T extends CoreGame, V extends Viewport> implements Screen {
    public final T game;
    protected final V viewport;
    protected Stage stage;
    protected Asset[] assets;
    protected AtlasAsset atlas;
    protected InputMultiplexer inputMultiplexer;

    public GameScreen(T game, V viewport) {
        this.game = game;
        this.viewport = viewport;
    }

    public T getGame() {
        return game;
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Loads the assets and builds the stage, once.
     */
    final void create() {
        // A stage that already exists means the screen was built; show calls create again, and
        // this check makes the second call do nothing.
        if (stage != null) {
            return;
        }
        assets = loadAssets();
        // Every load starts before any wait, so assets that load in the background can make
        // progress together.
        for (Asset asset : assets) {
            asset.load();
        }
        for (Asset asset : assets) {
            asset.finishLoading();
        }
        onAssetsLoaded(assets);
        stage = createStage(viewport);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                return (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && onBackPressed();
            }
        });
        // The multiplexer starts with only the stage; onEnter makes it the input processor.
        inputMultiplexer = new InputMultiplexer(stage);
        // The viewport gets the current size, with the camera centred, before buildStage runs, so
        // the layout sees the real dimensions.
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        buildStage(stage);
    }

    protected ScreenStage createStage(Viewport viewport) {
        return new ScreenStage<>(viewport);
    }

    protected Asset[] loadAssets() {
        return new Asset[0];
    }

    protected void onAssetsLoaded(Asset<Object>[] assets) {
    }

    public void buildStage(Stage stage) {
    }

    protected void setupStage(Stage stage) {
        // An override that does not call onEnter leaves input off until it calls onEnter itself.
        onEnter();
    }

    public void onEnter() {
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void onShow() {
    }

    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void show() {
        create();
        setupStage(stage);
        onShow();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Input is cleared only while this screen's multiplexer still holds it, so a processor set
        // by other code stays in place.
        if (inputMultiplexer != null && Gdx.input.getInputProcessor() == inputMultiplexer) {
            Gdx.input.setInputProcessor(null);
        }
    }

    @Override
    public void dispose() {
        // Both checks cover a screen that is disposed without ever being built.
        if (stage != null) {
            stage.dispose();
        }
        if (assets != null) {
            for (Asset asset : assets) {
                asset.dispose();
            }
        }
    }
}
