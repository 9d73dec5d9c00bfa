/*
 * Adds an optional badge from the style to a scene2d Button, overlapping the button's top-right
 * corner.
 */
package com.dradario.piano.ui.widgets.buttons;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.dradario.ui.scene.widget.Badge;

/**
 * The more-apps button: a button with the style's art and, when the style has one, a badge on its
 * top-right corner.
 */
public class MoreAppsButton extends Button {

    public MoreAppsButton(Style style) {
        super(style);
        // The badge is a single actor, so adding it here takes it from any earlier parent: one
        // Style's badge shows on only one button at a time.
        Badge badge = style.badge;
        if (badge != null) {
            // Three quarters of the badge lie inside the button, and a quarter sticks out past its
            // top and right edges.
            badge.setPosition(getWidth() - badge.getWidth() * 0.75f, getHeight() - badge.getHeight() * 0.75f);
            badge.setTouchable(Touchable.disabled);
            addActor(badge);
        }
    }

    public static class Style extends ButtonStyle {
        final Badge badge;

        /**
         * @param badge drawn over the button, or null for none
         */
        public Style(Drawable up, Drawable down, Drawable checked, Badge badge) {
            super(up, down, checked);
            this.badge = badge;
        }
    }
}
