package com.dradario.piano.ui.actions;

import com.dradario.core.platform.Record;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.ui.widget.ToggleImage;

/**
 * Forwards any toggle to exportRecording with the audio player and record captured at creation.
 * The toggle itself is ignored.
 */
final class ExportListener implements ToggleImage.ToggleListener
{
	private final PlayScreen screen;
	private final AudioPlayer audio;
	private final Record record;

	private ExportListener(final PlayScreen screen, final AudioPlayer audio, final Record record)
	{
		this.screen = screen;
		this.audio = audio;
		this.record = record;
	}

	public static ToggleImage.ToggleListener create(final PlayScreen screen, final AudioPlayer audio, final Record record)
	{
		return new ExportListener(screen, audio, record);
	}

	@Override
	public void onToggle(final ToggleImage toggle)
	{
		screen.exportRecording(audio, record);
	}
}
