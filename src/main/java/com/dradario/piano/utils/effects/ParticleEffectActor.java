/*
 * The started flag joins the two ways of finishing, act noticing completion and a direct remove,
 * so the listener hears exactly once per start, whichever comes first.
 */
package com.dradario.piano.utils.effects;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * libGDX's particle effect actor (the flag resets the effect on each start) that reports a started
 * effect as finished to its listener once: when the effect completes, after which the actor leaves
 * its parent, or when the actor is removed before that.
 */
public class ParticleEffectActor extends com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor implements EffectOwner {
    private EffectOwnerListener listener;
    /**
     * True from start until the finish has been reported.
     */
    private boolean started;

    public ParticleEffectActor(ParticleEffect effect, boolean resetOnStart) {
        super(effect, resetOnStart);
    }

    public void setListener(EffectOwnerListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        started = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (started && getEffect().isComplete()) {
            remove();
        }
    }

    @Override
    public boolean remove() {
        // The actor is detached first, so the listener sees it already out of its parent.
        boolean removed = super.remove();
        // A remove with no start before it, or a second remove, reports nothing.
        if (started) {
            started = false;
            if (listener != null) {
                listener.onEffectFinished(this);
            }
        }
        return removed;
    }
}
