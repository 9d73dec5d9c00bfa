package com.dradario.piano.ui.scenes.game.lesson;

// SKELETON: types for the compile cycle; the songs issue writes the bodies.
public final class LessonInfo {
    public static final class LessonStep {
    }
}
