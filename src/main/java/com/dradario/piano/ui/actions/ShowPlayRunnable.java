/*
 * A Runnable for one LoadingScreen that, on the first run, applies content defaults, then sets
 * state to 4, enables localization and moves to the play screen.
 */
package com.dradario.piano.ui.actions;

import com.dradario.piano.PianoGame;

final class ShowPlayRunnable implements Runnable {

	private final LoadingScreen screen;

	private ShowPlayRunnable(LoadingScreen screen) {
		this.screen = screen;
	}

	public static Runnable of(LoadingScreen screen) {
		return new ShowPlayRunnable(screen);
	}

	@Override
	public final void run() {
		if (screen.settings.isFirstRun())
			((PianoGame)screen.game).getContentManager().applyDefaults();
		screen.state = 4;
		((PianoGame)screen.game).enableLocalization();
		screen.transitionTo(screen.createScreen(BaseScreen.ScreenKind.PLAY));
	}
}
