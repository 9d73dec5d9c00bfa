/*
 * Lets the delete button ask the screen to delete the selected record on every toggle.
 */
package com.dradario.piano.ui.actions;

import com.dradario.ui.widget.ToggleImage;

/**
 * Any toggle deletes the song; the toggle state is ignored.
 */
final class DeleteRecordListener implements ToggleImage.ToggleListener
{
	private final PlayScreen screen;

	private DeleteRecordListener(final PlayScreen screen)
	{
		this.screen = screen;
	}

	/**
	 * Instances come only from this factory, which returns the toggle interface.
	 */
	public static ToggleImage.ToggleListener create(final PlayScreen screen)
	{
		return new DeleteRecordListener(screen);
	}

	@Override
	public void onToggle(final ToggleImage toggle)
	{
		screen.deleteRecord();
	}
}
