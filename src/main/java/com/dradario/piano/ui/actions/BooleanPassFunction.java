/*
 * A shared, stateless Rx two-argument function that ignores its Void argument and returns the
 * Boolean argument unchanged.
 */
package com.dradario.piano.ui.actions;

import rx.functions.Func2;

final class BooleanPassFunction implements Func2<Void, Boolean, Boolean> {

	private static final BooleanPassFunction INSTANCE = new BooleanPassFunction();

	private BooleanPassFunction() {}

	public static Func2<Void, Boolean, Boolean> instance() {
		return INSTANCE;
	}

	@Override
	public final Boolean call(Void aVoid, Boolean aBoolean) {
		return aBoolean;
	}
}
