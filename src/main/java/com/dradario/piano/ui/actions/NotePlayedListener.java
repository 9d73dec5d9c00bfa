package com.dradario.piano.ui.actions;

import com.dradario.g.TimedPlayer;

/**
 * When timed playback finishes, the screen's hint time is bumped.
 */
final class NotePlayedListener implements TimedPlayer.CompletionListener
{
	private final PlayScreen screen;

	private NotePlayedListener(final PlayScreen screen)
	{
		this.screen = screen;
	}

	public static TimedPlayer.CompletionListener create(final PlayScreen screen)
	{
		return new NotePlayedListener(screen);
	}

	@Override
	public void onFinished()
	{
		screen.bumpHintTime();
	}
}
