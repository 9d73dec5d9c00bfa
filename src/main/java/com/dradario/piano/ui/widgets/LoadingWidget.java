/*
 * Builds a fixed layout once in the constructor, a centred picture above three evenly spaced dots,
 * and then animates only the dots' alpha.
 */
package com.dradario.piano.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A busy sign: the picture over a row of dots that light up one after another. Hidden until start,
 * and hidden again by stop.
 */
public class LoadingWidget extends Group {
    private final Image[] dots = new Image[3];

    public LoadingWidget(Drawable picture, Drawable dot) {
        Image image = new Image(picture);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new Image(dot);
        }
        float dotWidth = dots[0].getWidth();
        float dotHeight = dots[0].getHeight();
        // Dots one dot width apart, one dot height below the picture.
        float rowWidth = (dots.length * 2 - 1) * dotWidth;
        // Three dots and two gaps make five dot widths: with 10-pixel dots the row is 50 wide, and
        // the widget takes whichever is wider, the row or the picture.
        setSize(Math.max(image.getWidth(), rowWidth), image.getHeight() + dotHeight * 2f);

        image.setPosition((getWidth() - image.getWidth()) / 2f, dotHeight * 2f);
        addActor(image);
        for (int i = 0; i < dots.length; i++) {
            // Dot i starts two dot widths after the dot before it: a 50-wide row in a 50-wide
            // widget puts the dots at x 0, 20 and 40.
            dots[i].setPosition((getWidth() - rowWidth) / 2f + i * dotWidth * 2f, 0);
            addActor(dots[i]);
        }
        // The widget never takes touches, so taps land on what lies underneath.
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    public void start() {
        for (int i = 0; i < dots.length; i++) {
            // Clearing first means a second start restarts the cycle instead of stacking another
            // forever loop.
            dots[i].clearActions();
            dots[i].getColor().a = 0.2f;
            // Each dot waits 0.25 s longer than the one before. It then repeats a 0.75 s cycle,
            // fading up over 0.25 s and back down over 0.5 s.
            dots[i].addAction(Actions.sequence(
                    Actions.delay(i * 0.25f),
                    Actions.forever(Actions.sequence(Actions.alpha(1f, 0.25f), Actions.alpha(0.2f, 0.5f)))));
        }
        setVisible(true);
    }

    /**
     * Only hides the widget, so it may be called from any thread.
     */
    public void stop() {
        setVisible(false);
    }
}
