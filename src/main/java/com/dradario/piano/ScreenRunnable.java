/*
 * Runnable holding a game and a target screen; when the app runs it on its thread, it hands that
 * screen to PianoGame.showScreenNow.
 */
package com.dradario.piano;

import com.badlogic.gdx.Screen;

final class ScreenRunnable implements Runnable {
    private final PianoGame piano;
    private final Screen screen;

    private ScreenRunnable(PianoGame piano, Screen screen) {
        this.piano = piano;
        this.screen = screen;
    }

    public static Runnable wrap(PianoGame piano, Screen screen) {
        return new ScreenRunnable(piano, screen);
    }

    @Override
    public void run() {
        piano.showScreenNow(screen);
    }

}
