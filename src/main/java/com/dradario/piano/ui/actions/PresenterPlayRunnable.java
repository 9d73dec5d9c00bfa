package com.dradario.piano.ui.actions;

import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.ui.scenes.game.lesson.LessonInfo;

/**
 * Captures the track, song id, name and lesson step when created, so playTrack later runs with
 * exactly these values.
 */
final class PresenterPlayRunnable implements Runnable {

	private final PlayScreen presenter;
	private final AudioPlayer track;
	private final String songId;
	private final String name;
	private final LessonInfo.LessonStep lesson;

	private PresenterPlayRunnable(PlayScreen presenter, AudioPlayer track, String songId, String name, LessonInfo.LessonStep lesson) {
		this.presenter = presenter;
		this.track = track;
		this.songId = songId;
		this.name = name;
		this.lesson = lesson;
	}

	public static Runnable of(PlayScreen presenter, AudioPlayer track, String songId, String name, LessonInfo.LessonStep lesson) {
		return new PresenterPlayRunnable(presenter, track, songId, name, lesson);
	}

	@Override
	public final void run() {
		presenter.playTrack(track, songId, name, lesson);
	}
}
