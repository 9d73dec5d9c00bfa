/*
 * Copies one scene2d actor's width and height onto another, leaving both positions as they were.
 */
package com.dradario.core.scene.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Helpers for scene2d actors.
 */
public final class ActorUtils {

    private ActorUtils() {
    }

    /**
     * Gives to the width and height of from.
     */
    public static void copySize(Actor from, Actor to) {
        to.setSize(from.getWidth(), from.getHeight());
    }
}
