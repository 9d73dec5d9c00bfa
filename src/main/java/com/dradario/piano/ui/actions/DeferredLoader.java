package com.dradario.piano.ui.actions;

import com.audio.timing.clock.Ticker;
import com.dradario.piano.instrument.MidiRecord;

/**
 * Runnable that calls loadRecord with the Ticker and record captured at creation, whenever it is
 * run.
 */
final class DeferredLoader implements Runnable
{
	private final PlayScreen screen;
	private final Ticker settings;
	private final MidiRecord record;

	private DeferredLoader(final PlayScreen screen, final Ticker settings, final MidiRecord record)
	{
		this.screen = screen;
		this.settings = settings;
		this.record = record;
	}

	public static Runnable create(final PlayScreen screen, final Ticker settings, final MidiRecord record)
	{
		return new DeferredLoader(screen, settings, record);
	}

	@Override
	public void run()
	{
		screen.loadRecord(settings, record);
	}
}
