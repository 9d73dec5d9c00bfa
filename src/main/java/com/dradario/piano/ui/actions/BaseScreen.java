/*
 * Base for the game's scene2d screens that animates moving between them. Showing a screen fades
 * its stage in from transparent over half a second and then calls onEnter, while transitionTo
 * fades the stage out and blocks touch before handing the new screen to the game. Subclass view
 * state is captured by saveState on pause and fed back through restoreState on the next show,
 * once. Back presses go to an installed BackHandler when one is set, and createScreen builds
 * screens from ScreenKind codes.
 */
package com.dradario.piano.ui.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dradario.core.assets.fonts.FontBuilder;
import com.dradario.custoppromos.PromoConstants;
import com.dradario.piano.GameSettings;
import com.dradario.piano.PianoGame;
import com.dradario.ui.scene.widget.TextLabel;

/**
 * Handy screen implementation with routines of moving into and from current screen.
 */
public abstract class BaseScreen<T extends Viewport, VS> extends LocalizedScreen<PianoGame, T> {

    /**
     * Handler for on back key pressed action.
     */
    public interface BackHandler {
        /**
         * Callback to be invoked only when back key is pressed.
         *
         * @return value returned from the screen's back press handling
         */
        boolean onBack();
    }

    /**
     * Integer codes for the screens, used by createScreen; values hands out a clone of ALL so
     * callers cannot alter the shared table.
     */
    public static final class ScreenKind {

        protected ScreenKind() {
        }

        public static final int ONE = 1;
        public static final int LOADING = 2;
        public static final int PLAY = 3;

        public static final int SETTINGS = 4;
        public static final int MORE_APPS = 5;
        public static final int SIX = 6;

        private static final int[] ALL = new int[]{ONE, LOADING, PLAY, SETTINGS, MORE_APPS, SIX};

        public static int[] values() {
            return ALL.clone();
        }

    }

    FontBuilder fontBuilder;

    protected final GameSettings settings;

    /**
     * Re-entering flag: switchTo sets it on the screen being entered, and setupStage clears it
     * when forwarding straight to a pending screen; volatile makes a write visible to reads on
     * other threads.
     */
    protected volatile boolean reenter;

    /**
     * Action held until the next setupStage, which adds it to the stage after the fade-in or
     * forward transition is scheduled and then clears it, so it runs once.
     */
    private Action pendingAction;
    private BaseScreen pendingScreen;
    private BackHandler backHandler;
    private TextLabel fpsLabel;
    private VS savedState;

    public void restoreState(VS state) {
        // do nothing
    }

    protected VS saveState() {
        return null; // nothing is to save by default
    }

    /**
     * Captures subclass state before the base pause runs; when saveState returns null, the next
     * show skips restoreState.
     */
    @Override
    public void pause() {
        // save view state
        savedState = saveState();
        super.pause();
    }

    /**
     * Constructor.
     *
     * @param game       Game instance.
     * @param viewport   Screen viewport.
     * @param reenter    Initial re-entering flag.
     */
    public BaseScreen(PianoGame game, T viewport, boolean reenter) {
        super(game, viewport);
        this.reenter = reenter;
        settings = game.getSettings();
    }

    /**
     * True when the config reports a purchase; only when that flag is false does the short-circuit
     * fall back to a channel request whose reply is read as a boolean.
     */
    protected final boolean isPurchased() {
        return ((PianoGame) game).getConfig().isPurchased()
                || ((PianoGame) game).channel.request(164, null).asBoolean();
    }

    /**
     * An installed BackHandler fully replaces the inherited handling and its return value becomes
     * the result; without one the superclass decides.
     */
    @Override
    protected boolean onBackPressed() {
        Gdx.app.log("DIALOG_BACK", "onBackPressed in base");
        return (backHandler != null) ? backHandler.onBack() : super.onBackPressed();
    }

    public final void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * setupStage runs first, then saved state is restored and cleared, so a later show with no
     * pause in between restores nothing.
     */
    @Override
    public void show() {
        setupStage(stage);
        if (savedState != null) {
            restoreState(savedState);
            savedState = null;
        }
    }

    /**
     * Does nothing unless the config enables FPS display; the label sits at the left gutter edge,
     * 600 units up, and ignores touch so it never takes input from widgets below it.
     */
    protected final void showFps(BitmapFont bitmapFont) {
        if (getGame().getConfig().isShowFps()) {
            fpsLabel = new TextLabel("", new TextLabel.Style(bitmapFont, Color.GREEN));
            fpsLabel.setPosition(viewport.getLeftGutterWidth(), 600);
            fpsLabel.setTouchable(Touchable.disabled);
            stage.addActor(fpsLabel);
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (fpsLabel != null) {
            fpsLabel.setText("" + Gdx.graphics.getFramesPerSecond());
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * With a pending screen set, this screen is not entered: the flag is cleared and a fade-out to
     * that screen starts. Otherwise the stage is forced transparent and faded in over 0.5 s, and
     * onEnter fires from the last action of the sequence, only after the fade completes.
     */
    @Override
    protected void setupStage(Stage stage) {
        // Touch comes back when the screen shows again after a transition away took it.
        stage.getRoot().setTouchable(Touchable.enabled);
        if (pendingScreen != null) {
            reenter = false;
            transitionTo(pendingScreen);
        } else {
            stage.addAction(Actions.sequence(
                    Actions.alpha(0f),
                    Actions.fadeIn(0.5f),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            onEnter();
                            return true;
                        }
                    }
            ));
        }
        if (pendingAction != null) {
            stage.addAction(pendingAction);
            pendingAction = null;
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();

        // LoadingScreen does not send this analytics event.
        if (!(this instanceof LoadingScreen))
            game.channel.request(94, null);
    }

    /**
     * BaseScreen targets go through the fading transition and are flagged as re-entered; the flag
     * is set when transitionTo returns, before the delayed setScreen runs. Other screens replace
     * this one at once with no fade.
     */
    public final void switchTo(Screen screen, boolean newScreen) {
        if (screen instanceof BaseScreen) {
            BaseScreen next = (BaseScreen) screen;
            transitionTo(screen);
            next.reenter = true;
        } else {
            game.setScreen(screen);
        }
    }


    /**
     * The screen switch runs inside the sequence, only after the 0.5 s fade-out; transitions into
     * MoreAppsScreen never emit the promo transition event.
     */
    public final void transitionTo(final Screen screen) {
        stage.addAction(Actions.sequence(
                Actions.fadeOut(0.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        game.setScreen(screen);
                        // The skipNextTransitionPromo flag suppresses the promo event for exactly
                        // one transition and is then cleared.
                        if (PianoGame.skipNextTransitionPromo) {
                            PianoGame.skipNextTransitionPromo = false;
                        } else {
                            if (!(screen instanceof MoreAppsScreen))
                                game.promoListener.onEvent(PromoConstants.DefaultEvents.OnScreenTransition.obtain());
                        }

                        return true;
                    }
                }
        ));
        // Input to this stage is disabled at once, so nothing is handled during the 0.5 s
        // fade-out. setupStage enables it again.
        stage.getRoot().setTouchable(Touchable.disabled);
    }

    /**
     * Maps a ScreenKind code to a new screen bound to this game; ONE, SIX and any unknown code
     * fall through the switch and yield null.
     */
    final Screen createScreen(int kind) {
        final PianoGame game = getGame();
        BaseScreen screen = null;
        switch (kind) {
            case ScreenKind.PLAY:
                    screen = new PlayScreen(game);
                break;
            case ScreenKind.SETTINGS:
                screen = new SettingsScreen(game);
                break;
            case ScreenKind.MORE_APPS:
                screen = new MoreAppsScreen(game, true);
                break;
            case ScreenKind.LOADING:
                screen = new LoadingScreen(game);
                break;

        }
        return screen;
    }

    /**
     * Marks screen re-entering state.
     *
     * @param reenter flag indicating if screen re-entering
     */
    protected final void setReenter(boolean reenter) {
        this.reenter = reenter;
    }

    public final void setPendingAction(Action action) {
        pendingAction = action;
    }

    @Override
    public final Stage getStage() {
        return stage;
    }

}
