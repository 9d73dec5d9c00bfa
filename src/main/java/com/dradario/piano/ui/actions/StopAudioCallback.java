/*
 * Completion callback that calls PlayScreen.stopAudio each time onDone runs; the screen is fixed
 * at creation through create.
 */
package com.dradario.piano.ui.actions;

import com.dradario.ui.Callback;

/**
 * Callback that stops the PlayScreen audio when done.
 */
final class StopAudioCallback implements Callback
{
	private final PlayScreen screen;

	private StopAudioCallback(final PlayScreen screen)
	{
		this.screen = screen;
	}

	public static Callback create(final PlayScreen screen)
	{
		return new StopAudioCallback(screen);
	}

	@Override
	public void onDone()
	{
		screen.stopAudio();
	}
}
