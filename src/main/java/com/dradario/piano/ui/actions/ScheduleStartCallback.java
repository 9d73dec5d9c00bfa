/*
 * RxJava callback that tells the LoadingScreen to schedule its start; the Boolean is never read,
 * and instances come only from of.
 */
package com.dradario.piano.ui.actions;

import rx.functions.Action1;

/**
 * Any emitted value, true or false, schedules the start.
 */
final class ScheduleStartCallback implements Action1<Boolean> {

	private final LoadingScreen screen;

	private ScheduleStartCallback(LoadingScreen screen) {
		this.screen = screen;
	}

	public static Action1<Boolean> of(LoadingScreen screen) {
		return new ScheduleStartCallback(screen);
	}

	@Override
	public final void call(Boolean val) {
		screen.scheduleStart();
	}
}
