package com.dradario.piano.ui.actions;

import com.dradario.core.platform.PlatformChannel;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.ui.widget.ToggleImage;

/**
 * Forwards any toggle to exportRecording with the audio player and channel captured at creation.
 * The toggle itself is ignored.
 */
final class ExportListener implements ToggleImage.ToggleListener
{
	private final PlayScreen screen;
	private final AudioPlayer audio;
	private final PlatformChannel channel;

	private ExportListener(final PlayScreen screen, final AudioPlayer audio, final PlatformChannel channel)
	{
		this.screen = screen;
		this.audio = audio;
		this.channel = channel;
	}

	public static ToggleImage.ToggleListener create(final PlayScreen screen, final AudioPlayer audio, final PlatformChannel channel)
	{
		return new ExportListener(screen, audio, channel);
	}

	@Override
	public void onToggle(final ToggleImage toggle)
	{
		screen.exportRecording(audio, channel);
	}
}
