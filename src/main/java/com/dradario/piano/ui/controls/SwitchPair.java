/*
 * Makes two ToggleButtons act as a radio pair with a moving indicator. Toggling either button
 * calls setMode through SwitchPairListener. A shared state listener turns the other button off
 * whenever one turns on. The style's label actor is moved into this group.
 */
package com.dradario.piano.ui.controls;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.dradario.piano.utils.LayoutUtils;
import com.dradario.ui.widget.ToggleButton;
import com.dradario.ui.widget.ToggleImage;

public class SwitchPair extends Group {
    private final ToggleButton first;
    private final ToggleButton second;
    private final Image indicator;

    public SwitchPair(SwitchPairStyle style) {
        Image background = new Image(style.background);
        background.setTouchable(Touchable.disabled);

        Label label = style.label;
        label.setTouchable(Touchable.disabled);
        label.setPosition(LayoutUtils.horizontalCenter(background.getWidth(), label.getWidth()), background.getHeight() + 4);

        Image indicator = new Image(style.indicator);

        ToggleButton first = new ToggleButton(new Image(style.firstOn), new Image(style.firstOff));
        ToggleButton second = new ToggleButton(new Image(style.secondOn), new Image(style.secondOff));

        // One listener serves both buttons; it tells them apart by comparing the source with
        // first.
        ToggleImage.ToggleListener switchListener = SwitchPairListener.create(this, first);
        // when one button turns on, the other one turns off
        ToggleImage.ToggleStateListener stateListener = (source, on) -> {
            // Only an on state is handled; an off report changes nothing.
            if (on) {
                if (first == source) {
                    second.setOn(false);
                } else {
                    first.setOn(false);
                }
            }
        };

        first.setToggleListener(switchListener);
        first.setStateListener(stateListener);
        first.setPosition(11, 114);

        second.setToggleListener(switchListener);
        second.setStateListener(stateListener);
        second.setPosition(11, 28);

        this.addActor(background);
        this.addActor(first);
        this.addActor(second);
        this.addActor(indicator);
        this.addActor(label);
        this.setTouchable(Touchable.childrenOnly);

        this.first = first;
        this.second = second;
        this.indicator = indicator;

    }

    public void setMode(int mode) {

        // Any mode below 1 becomes 1 and any above 2 becomes 2, so mode 0 selects the first
        // button.
        mode = MathUtils.clamp(mode, 1, 2);

        boolean secondOn = mode == 2;
        first.setOn(!secondOn);
        second.setOn(secondOn);
        secondOn = mode == 2;

        // The indicator stays at x 119, at y 166 beside the first button or y -7 beside the
        // second.
        indicator.setPosition(119, secondOn ? -7 : 166);
    }

    public static final class SwitchPairStyle {
        public Drawable background;
        public Drawable firstOn;
        public Drawable firstOff;
        public Drawable secondOn;
        public Drawable secondOff;
        public Drawable indicator;
        public Label label;

        public SwitchPairStyle() {}
    }
}
