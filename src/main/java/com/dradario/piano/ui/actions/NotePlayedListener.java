/*
 * Each time the timed player reports a played note, resets the screen's hint wait and removes any
 * hint ring.
 */
package com.dradario.piano.ui.actions;

import com.dradario.g.TimedPlayer;

/**
 * Each note the timed player plays bumps the screen's hint time.
 */
final class NotePlayedListener implements TimedPlayer.NoteListener
{
	private final PlayScreen screen;

	private NotePlayedListener(final PlayScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Instances come only from this factory, typed as the player's listener.
	 */
	public static TimedPlayer.NoteListener create(final PlayScreen screen)
	{
		return new NotePlayedListener(screen);
	}

	@Override
	public void onNotePlayed()
	{
		screen.bumpHintTime();
	}
}
