package com.dradario.piano.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An actor that draws nothing and takes touches on its bounds; subclasses may override hit to
 * change that area.
 */
public class TouchableActor extends Actor {
}
