/*
 * Wraps one call to PlayScreen.playTrack in a Runnable so it can be handed off and run later. The
 * private constructor leaves the static of method as the only way to build one, and every run
 * repeats the same call with the values fixed at creation.
 */
package com.dradario.piano.ui.actions;

import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.ui.scenes.game.lesson.LessonInfo;

/**
 * Captures the player, file name, name and lesson step when created, so playTrack later runs with
 * exactly these values.
 */
final class PlayTrackRunnable implements Runnable {

	private final PlayScreen screen;
	private final AudioPlayer player;
	private final String fileName;
	private final String name;
	private final LessonInfo.LessonStep lesson;

	private PlayTrackRunnable(PlayScreen screen, AudioPlayer player, String fileName, String name, LessonInfo.LessonStep lesson) {
		this.screen = screen;
		this.player = player;
		this.fileName = fileName;
		this.name = name;
		this.lesson = lesson;
	}

	public static Runnable of(PlayScreen screen, AudioPlayer player, String fileName, String name, LessonInfo.LessonStep lesson) {
		return new PlayTrackRunnable(screen, player, fileName, name, lesson);
	}

	@Override
	public final void run() {
		// Running the task twice calls playTrack twice with the same arguments.
		screen.playTrack(player, fileName, name, lesson);
	}
}
