/*
 * Hosts a more-apps view inside a fixed 1136x640 screen and, on exit, returns to the settings
 * screen or the play screen depending on fromSettings. The view exists only between resume and
 * pause: resume builds and shows a fresh one, while pause disposes it and clears the field. For
 * that reason hide, resize, render and dispose check for null before forwarding. When the stage
 * fade-in ends, input moves to the view's own stage, and the view's onExit fades that stage out
 * before switching screens.
 */
package com.dradario.piano.ui.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dradario.analytics.Analytics;
import com.dradario.core.assets.Asset;
import com.dradario.core.viewport.FixedViewport;
import com.dradario.moreapps.ui.AbstractMoreAppsScreen;
import com.dradario.piano.PianoGame;

import java.util.HashMap;

public final class MoreAppsScreen extends BaseScreen<FixedViewport, Void> {
    /**
     * Decides both the analytics label sent from onEnter and the screen that onExit goes to.
     */
    private boolean fromSettings;
    private MoreAppsView moreAppsView;

    public MoreAppsScreen(PianoGame game, boolean fromSettings) {
        super(game, new FixedViewport(1136.0F, 640.0F), false);
        this.fromSettings = fromSettings;
    }

    @Override
    public final void hide() {
        if (this.moreAppsView != null)
            this.moreAppsView.hide();
    }

    @Override
    public final void resize(int width, int height) {
        if (this.moreAppsView != null)
            this.moreAppsView.resize(width, height);
    }

    @Override
    public final void resume() {
        super.resume();
        // A new view is built on every resume, because pause has already disposed the old one.
        this.moreAppsView = new MoreAppsView(this.game);
        this.moreAppsView.resume();
        this.moreAppsView.show();
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        if (this.moreAppsView != null)
            this.moreAppsView.render(delta);
    }

    @Override
    public final void dispose() {
        if (this.moreAppsView != null)
            this.moreAppsView.dispose();
    }

    @Override
    public final void pause() {
        if (this.moreAppsView != null) {
            this.moreAppsView.pause();
            this.moreAppsView.dispose();
            this.moreAppsView = null;
        }
    }

    @Override
    public final void onEnter() {
        // This screen has no assets of its own, and loadAssets also returns an empty array.
        this.assets = new Asset[0];
        this.game.channel.request(102, null);
        Analytics.getInstance().logEvent("enter_moreapps", new HashMap<String, String>() {
            {
                put("screen", fromSettings ? "settings" : "main");
            }
        });
    }

    @Override
    protected final Asset[] loadAssets() {
        return new Asset[0];
    }

    @Override
    public final void setupStage(final Stage stage) {
        super.setupStage(stage);
        // Fades in from alpha 0 over 0.5 s. The last action returns true, so it runs once, then
        // hands the input to the view and sends request 102.
        stage.addAction(Actions.sequence(new Action[]{Actions.alpha(0.0F), Actions.fadeIn(0.5F), new Action() {
            @Override
            public final boolean act(float delta) {
                // Needs moreAppsView to have been set by resume before the fade ends. From this
                // point the view's stage, not this screen's, receives touches.
                Gdx.input.setInputProcessor(moreAppsView.getStage());
                MoreAppsScreen.this.game.channel.request(102, null);
                return true;
            }
        }}));
    }

    private final class MoreAppsView extends AbstractMoreAppsScreen {
        MoreAppsView(PianoGame pianoGame) {
            super(pianoGame, pianoGame.getConfig().getMoreApps(), Analytics.getInstance());
        }

        @Override
        public final FileHandle getHeaderFontFile() {
            // All three font getters return the same internal Roboto file.
            return Gdx.files.internal("fonts/Roboto-Regular.ttf");
        }

        @Override
        public final FileHandle getTitleFontFile() {
            return Gdx.files.internal("fonts/Roboto-Regular.ttf");
        }

        @Override
        public final FileHandle getDescriptionFontFile() {
            return Gdx.files.internal("fonts/Roboto-Regular.ttf");
        }

        @Override
        public final void onExit() {
            // The target screen is built at once, before the fade starts, and act only switches to
            // it.
            final Screen next = fromSettings ? new SettingsScreen((PianoGame)game) : new PlayScreen((PianoGame)game);
            moreAppsView.getStage().addAction(Actions.sequence(new Action[] { Actions.fadeOut(0.5f), new Action() {
                @Override
                public final boolean act(final float delta) {
                    MoreAppsView.this.game.setScreen(next);
                    // Whatever its previous value, the flag is false after the switch.
                    if (PianoGame.skipNextTransitionPromo) {
                        PianoGame.skipNextTransitionPromo = false;
                    }
                    return true;
                }
            } }));
            // Takes effect immediately rather than after the fade, so the view's actors get no
            // further touches during the 0.5 s fade.
            moreAppsView.getStage().getRoot().setTouchable(Touchable.disabled);
        }
    }

}
