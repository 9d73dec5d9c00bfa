/*
 * Builds a two-state switch from a style. A click on the track flips the state through setOn,
 * which swaps the knob drawable and moves the knob and the icon between two fixed positions. The
 * knob ignores touches and the group passes touches only to its children, so the track is the hit
 * area. The style's own Label actor is moved and added here, so a style's label cannot serve two
 * switches at once.
 */
package com.dradario.piano.ui.controls;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.dradario.piano.utils.LayoutUtils;

public class SwitchButton extends Group {
    private final SwitchImage knob;
    private final Image icon, track;

    private boolean on;

    public SwitchButton(SwitchStyle style) {
        Image background = new Image(style.background);
        background.setPosition(0, 8);

        Image track = new Image(style.track);
        track.setPosition(90, 0);
        track.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Going through setOn keeps the flag and the visuals in step.
                setOn(!on);
            }
        });

        // The first drawable is shown when on, the second when off; a new switch is off.
        SwitchImage knob = new SwitchImage(style.knobOn, style.knobOff);
        knob.setDrawable(knob.offDrawable);
        knob.setPosition(111, 48);
        knob.setTouchable(Touchable.disabled);

        Label label = style.label;
        // LayoutUtils centres the label over a span ending at the track's right edge plus the
        // background x; it sits 4 above the track's height.
        label.setX(LayoutUtils.horizontalCenter(track.getRight() + background.getX(), label.getWidth()));
        label.setY(track.getHeight() + 4);

        Image icon = new Image(style.icon);
        icon.setPosition(2, 152);

        this.addActor(background);
        this.addActor(track);
        this.addActor(knob);
        this.addActor(icon);
        this.addActor(label);
        this.setTouchable(Touchable.childrenOnly);

        this.knob = knob;
        this.icon = icon;
        this.track = track;
    }

    /**
     * On puts the knob at y 31 and the icon at y 54; off restores the constructor's y 48 and y
     * 152.
     */
    public void setOn(boolean on) {
        this.on = on;

        if(on) {
            knob.setDrawable(knob.onDrawable);
            knob.setY(31);
            icon.setPosition(2, 54);
        } else {
            knob.setDrawable(knob.offDrawable);
            knob.setY(48);
            icon.setPosition(2, 152);
        }
    }

    @Override
    public float getWidth() {
        return track.getX() + track.getWidth();
    }

    private final class SwitchImage extends Image {
        final Drawable onDrawable;
        final Drawable offDrawable;

        SwitchImage(Drawable on, Drawable off) {
            super(on);
            this.onDrawable = on;
            this.offDrawable = off;
        }

        @Override
        public void setDrawable(Drawable drawable) {
            super.setDrawable(drawable);
            // Resizing to the new drawable's preferred size lets on and off knobs of different
            // sizes draw unstretched.
            this.setSize(getPrefWidth(), getPrefHeight());
        }
    }

    public static final class SwitchStyle {
        public Drawable track;
        public Drawable knobOn;
        public Drawable knobOff;
        public Drawable background;
        public Drawable icon;
        public Label label;
        public SwitchStyle() {}
    }
}
