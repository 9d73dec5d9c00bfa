/*
 * Plays a burst on up to two actors placed behind the parent's other children. Each actor is reset
 * and shown at 0.8 alpha, grows to its scale target in 0.16 s while fading out, then shrinks to
 * zero and is removed from the parent.
 */
package com.dradario.piano.game.tile;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import static com.badlogic.gdx.math.Interpolation.pow2In;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

final class ActorAnimator {

    /**
     * Indexed by the actor's position, so the array passed in may hold at most two actors; the
     * second grows larger and fades faster.
     */
    private static final float[] scaleTargets = {1.6f, 2.2f};

    private static final float[] fadeDurations = {0.6f, 0.5f};

    static void animateActors(Group parent, Actor[] actors) {
        for (int i = 0; i < actors.length; i++) {
            Actor actor = actors[i];
            actor.setScale(1f, 1f);
            actor.clearActions();
            actor.setOrigin(actor.getWidth() * 0.5f, actor.getHeight() * 0.25f);
            actor.addAction(sequence(
                    alpha(0.8f),
                    parallel(
                            scaleTo(scaleTargets[i], scaleTargets[i], 0.16f, pow2In),
                            fadeOut(fadeDurations[i])
                    ),
                    scaleTo(0f, 0f, 0.16f),
                    removeActor()
            ));
            parent.addActor(actor);
            actor.toBack();
        }
    }
}
