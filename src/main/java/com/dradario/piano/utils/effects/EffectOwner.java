/*
 * Exposes an owner's particle effect, along with the callback the owner uses to hand the effect
 * back once it is finished.
 */
package com.dradario.piano.utils.effects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * Something that plays a particle effect and reports when it is done with it.
 */
public interface EffectOwner {

    ParticleEffect getEffect();

    interface EffectOwnerListener {
        /**
         * The owner no longer uses its effect, which may now be reused.
         */
        void onEffectFinished(EffectOwner owner);
    }
}
