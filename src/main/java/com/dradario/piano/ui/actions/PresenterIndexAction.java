package com.dradario.piano.ui.actions;

import com.dradario.piano.ui.scenes.game.callbacks.ActionCallback;

/**
 * Callback that leaves to the list at the index captured when it was created.
 */
final class PresenterIndexAction implements ActionCallback {

	private final PlayScreen presenter;
	private final int index;

	private PresenterIndexAction(PlayScreen presenter, int index) {
		this.presenter = presenter;
		this.index = index;
	}

	public static ActionCallback of(PlayScreen presenter, int index) {
		return new PresenterIndexAction(presenter, index);
	}

	@Override
	public final void execute() {
		presenter.leaveToList(index);
	}
}
