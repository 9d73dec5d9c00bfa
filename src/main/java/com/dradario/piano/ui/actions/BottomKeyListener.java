/*
 * Forwards the bottom keyboard's centre key index, exactly as the scroller reports it, to the
 * screen to be saved.
 */
package com.dradario.piano.ui.actions;

import com.dradario.piano.game.tile.BaseScroller;

/**
 * Passes the scroller value to setBottomKey unchanged.
 */
final class BottomKeyListener implements BaseScroller.ValueListener
{
	private final PlayScreen screen;

	private BottomKeyListener(final PlayScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Callers get an instance only through this factory, typed as the scroller's listener
	 * interface.
	 */
	public static BaseScroller.ValueListener create(final PlayScreen screen)
	{
		return new BottomKeyListener(screen);
	}

	@Override
	public void onValueChanged(final float key)
	{
		screen.setBottomKey(key);
	}
}
