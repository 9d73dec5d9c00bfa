/*
 * Extends TouchableActor with an x and y offset pair that callers can read and write. Hit testing
 * goes straight to the TouchableActor implementation without using the offsets.
 */
package com.dradario.piano.game.tile;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dradario.piano.ui.widgets.TouchableActor;

public final class TouchableTile extends TouchableActor {

    private float offsetX, offsetY;

    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }


}
