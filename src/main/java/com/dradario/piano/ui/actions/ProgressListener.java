package com.dradario.piano.ui.actions;

import com.dradario.piano.game.tile.BaseScroller;

/**
 * Passes the scroller value to setProgress unchanged.
 */
final class ProgressListener implements BaseScroller.ValueListener
{
	private final PlayScreen screen;

	private ProgressListener(final PlayScreen screen)
	{
		this.screen = screen;
	}

	public static BaseScroller.ValueListener create(final PlayScreen screen)
	{
		return new ProgressListener(screen);
	}

	@Override
	public void onValueChanged(final float progress)
	{
		screen.setProgress(progress);
	}
}
