/*
 * Returns the screen to its song list, scrolled to the row given at creation, when executed;
 * PlayScreen makes one per song so that Back and a finished song both return to that row.
 */
package com.dradario.piano.ui.actions;

import com.dradario.piano.ui.scenes.game.callbacks.ActionCallback;

/**
 * Callback that leaves to the list at the index captured when it was created.
 */
final class LeaveToListAction implements ActionCallback {

	private final PlayScreen screen;
	private final int index;

	private LeaveToListAction(PlayScreen screen, int index) {
		this.screen = screen;
		this.index = index;
	}

	public static ActionCallback of(PlayScreen screen, int index) {
		return new LeaveToListAction(screen, index);
	}

	@Override
	public final void execute() {
		screen.leaveToList(index);
	}
}
