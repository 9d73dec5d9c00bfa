/*
 * Wraps one call to screen.loadRecord as a Runnable: create stores the screen, ticker and record,
 * and each later call to run passes those same three values to loadRecord.
 */
package com.dradario.piano.ui.actions;

import com.audio.timing.clock.Ticker;
import com.dradario.piano.instrument.MidiRecord;

final class DeferredLoader implements Runnable
{
	private final PlayScreen screen;
	private final Ticker ticker;
	private final MidiRecord record;

	private DeferredLoader(final PlayScreen screen, final Ticker ticker, final MidiRecord record)
	{
		this.screen = screen;
		this.ticker = ticker;
		this.record = record;
	}

	public static Runnable create(final PlayScreen screen, final Ticker ticker, final MidiRecord record)
	{
		return new DeferredLoader(screen, ticker, record);
	}

	@Override
	public void run()
	{
		screen.loadRecord(ticker, record);
	}
}
