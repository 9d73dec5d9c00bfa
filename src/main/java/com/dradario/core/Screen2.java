package com.dradario.core;

import com.badlogic.gdx.Screen;

/**
 * A screen of a CoreGame.
 */
public interface Screen2 extends Screen {
}
