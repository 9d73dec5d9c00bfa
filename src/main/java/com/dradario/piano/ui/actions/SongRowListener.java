/*
 * Binds a song row's toggle to PlayScreen.playSongWithLesson. All six values are stored in final
 * fields when of is called, and each toggle forwards them unchanged in the order songs, name,
 * lesson, player, step. The ToggleImage passed to onToggle is not read, so one listener can serve
 * any widget.
 */
package com.dradario.piano.ui.actions;

import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.content.SongModel;
import com.dradario.piano.ui.scenes.game.lesson.LessonInfo;
import com.dradario.ui.widget.ToggleImage;

/**
 * Captures everything playSongWithLesson needs, so each toggle plays the same song, lesson and
 * step.
 */
final class SongRowListener implements ToggleImage.ToggleListener {

	private final PlayScreen screen;
	private final SongModel songs;
	private final String name;
	private final LessonInfo lesson;
	private final AudioPlayer player;
	/**
	 * Both the lesson and its step are stored; the step is passed as given, not looked up from the
	 * lesson here.
	 */
	private final LessonInfo.LessonStep step;

	private SongRowListener(PlayScreen screen, SongModel songs, String name, LessonInfo lesson, AudioPlayer player, LessonInfo.LessonStep step) {
		this.screen = screen;
		this.songs = songs;
		this.name = name;
		this.lesson = lesson;
		this.player = player;
		this.step = step;
	}

	/**
	 * No arguments are checked; nulls are stored as given and reach playSongWithLesson on the next
	 * toggle.
	 */
	public static ToggleImage.ToggleListener of(PlayScreen screen, SongModel songs, String name, LessonInfo lesson, AudioPlayer player, LessonInfo.LessonStep step) {
		return new SongRowListener(screen, songs, name, lesson, player, step);
	}

	@Override
	public final void onToggle(ToggleImage toggleImage) {
		screen.playSongWithLesson(songs, name, lesson, player, step);
	}
}
