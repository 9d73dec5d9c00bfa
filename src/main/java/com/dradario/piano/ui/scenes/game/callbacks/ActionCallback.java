/*
 * A single action with no arguments and no result, run through execute.
 */
package com.dradario.piano.ui.scenes.game.callbacks;

public interface ActionCallback {
    void execute();
}
