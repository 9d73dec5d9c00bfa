/*
 * Creates one button per icon, once. setState only toggles which buttons show and resizes the band
 * and corner behind them to span the shown ones.
 */
package com.dradario.piano.ui.widgets.share;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

/**
 * A row of share buttons, one per icon with the listener of the same index. The first button
 * stands at the widget's position and the others follow to its left, on a band of the tiled
 * pattern that ends in the corner pattern. The state says which buttons show.
 */
public class SocialWidget extends Group {
    private final ImageButton[] buttons;
    private final Image band;
    private final Image corner;

    public SocialWidget(SocialStyle style) {
        band = new Image(new TiledDrawable(style.pattern));
        corner = new Image(style.cornerPattern);
        // Added before the buttons, so the band and corner are drawn behind them.
        addActor(band);
        addActor(corner);

        buttons = new ImageButton[style.icons.length];
        for (int i = 0; i < buttons.length; i++) {
            ImageButton button = new ImageButton(new ImageButton.ImageButtonStyle(
                    new TextureRegionDrawable(style.button), new TextureRegionDrawable(style.buttonPressed), null,
                    new TextureRegionDrawable(style.icons[i]), null, null));
            // listeners must have at least as many entries as icons, since each button takes the
            // listener at its own index.
            button.addListener(style.listeners[i]);
            // Each button sits 1.2 button widths left of the one before, leaving a fifth of a
            // width between them: with 50-wide buttons x is 0, -60 and -120.
            button.setX(-i * button.getWidth() * 1.2f);
            buttons[i] = button;
            addActor(button);
        }
        setState(style.initialState);
    }

    /**
     * Shows the first state + 1 buttons and hides the rest: 0 leaves only the first, 1 adds the
     * second.
     */
    public void setState(int state) {
        // Clamped to between one button and all of them. With three buttons, state 0 or below
        // shows 1, state 1 shows 2, and state 2 or more shows 3. At least one icon is needed,
        // since buttons[0] is always read.
        int shown = Math.max(1, Math.min(state + 1, buttons.length));
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisible(i < shown);
        }
        ImageButton last = buttons[shown - 1];
        // The band runs from the last shown button's left edge to the first button's right edge:
        // two 50-wide buttons give x -60 and width 110.
        band.setBounds(last.getX(), 0, buttons[0].getRight() - last.getX(), buttons[0].getHeight());
        // The corner ends where the band begins.
        corner.setPosition(last.getX() - corner.getWidth(), 0);
    }

    public static class SocialStyle {
        /**
         * The first state.
         */
        public int initialState;
        public TextureRegion pattern;
        public TextureRegion cornerPattern;
        public TextureRegion button;
        public TextureRegion buttonPressed;
        public TextureRegion[] icons;
        public EventListener[] listeners;
    }
}
