package com.dradario.piano.ui.actions;

import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.content.SongModel;
import com.dradario.piano.ui.scenes.game.lesson.LessonInfo;
import com.dradario.ui.widget.ToggleImage;

/**
 * Captures everything playSongWithLesson needs, so each toggle plays the same song, lesson and
 * step.
 */
final class PresenterSongListener implements ToggleImage.ToggleListener {

	private final PlayScreen presenter;
	private final SongModel model;
	private final String name;
	private final LessonInfo lesson;
	private final AudioPlayer track;
	/**
	 * Both the lesson and its step are stored; the step is passed as given, not looked up from the
	 * lesson here.
	 */
	private final LessonInfo.LessonStep step;

	private PresenterSongListener(PlayScreen presenter, SongModel model, String name, LessonInfo lesson, AudioPlayer track, LessonInfo.LessonStep step) {
		this.presenter = presenter;
		this.model = model;
		this.name = name;
		this.lesson = lesson;
		this.track = track;
		this.step = step;
	}

	public static ToggleImage.ToggleListener of(PlayScreen presenter, SongModel model, String name, LessonInfo lesson, AudioPlayer track, LessonInfo.LessonStep step) {
		return new PresenterSongListener(presenter, model, name, lesson, track, step);
	}

	@Override
	public final void onToggle(ToggleImage toggleImage) {
		presenter.playSongWithLesson(model, name, lesson, track, step);
	}
}
