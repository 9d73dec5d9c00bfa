// Stand-in replacement for the unserved MIDI library: the processor that plays a MIDI file's events in time.
package com.b.a.b;

import com.audio.timing.clock.Ticker;
import com.b.a.a.a.Tempo;
import com.b.a.a.MidiEvent;
import com.b.a.MidiFile;
import com.b.a.MidiTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each step turns elapsed milliseconds into ticks at the current tempo and hands the events that
 * fall due to the listeners. It is stepped from outside through b(long) (Ticker.advance), and once
 * started, also by its own real-time loop e() on a thread. At the end of the file it stops, tells
 * the listeners onStop(true) and rewinds.
 * Beyond the callers' members: a(MidiFile) loads a file and rewinds, a(MidiEventListener) adds a listener, g() starts
 * or resumes playback; d() stops it and keeps the position.
 */
public class MidiProcessor implements Ticker {
    /** Ticks elapsed. */
    protected double a;
    /** Milliseconds elapsed. */
    protected long b;
    /** The beat clock. */
    protected MetronomeTick c = new MetronomeTick(480);

    private final List<MidiEventListener> listeners = new CopyOnWriteArrayList<>();
    private MidiFile file;
    private int resolution = 480;
    private int bpm = 120;
    private MidiEvent[][] events = new MidiEvent[0][];
    private int[] cursors = new int[0];
    private boolean finished;
    private volatile boolean running;
    private volatile Thread loop;

    public synchronized void a(MidiFile file) {
        this.file = file;
        resolution = file.a();
        rewind();
    }

    public void a(MidiEventListener listener) {
        listeners.add(listener);
    }

    public void g() {
        c();
    }

    public MidiFile k() {
        return file;
    }

    /** True while playing. */
    public boolean h() {
        return running;
    }

    /** Sets the tempo in beats per minute. */
    protected void a(int bpm) {
        this.bpm = bpm;
    }

    /** The tempo in beats per minute. */
    protected int b() {
        return bpm;
    }

    /** Milliseconds to ticks at the current tempo. */
    protected double a(long ms) {
        return ms * b() * resolution / 60000.0;
    }

    /** Ticks to milliseconds at the current tempo. */
    protected long c(long ticks) {
        return (long) (ticks * 60000.0 / (b() * resolution));
    }

    /** Marks the file as played to the end. */
    protected void a(boolean finished) {
        this.finished = finished;
    }

    /** Starts or resumes playback and its real-time loop. */
    protected synchronized void c() {
        if (running) {
            return;
        }
        running = true;
        for (MidiEventListener listener : listeners) {
            listener.onStart(a == 0);
        }
        loop = new Thread(this::e, "midi-processor");
        loop.setDaemon(true);
        loop.start();
    }

    public synchronized void d() {
        if (running) {
            i();
        }
    }

    /** Stops and tells the listeners; a finished file is rewound. */
    protected synchronized void i() {
        running = false;
        boolean done = finished;
        if (done) {
            rewind();
        }
        for (MidiEventListener listener : listeners) {
            listener.onStop(done);
        }
    }

    /** The real-time loop: one step each time a tick or more has passed. */
    protected void e() {
        Thread self = Thread.currentThread();
        long last = System.nanoTime() / 1000000;
        while (running && loop == self) {
            long ms = System.nanoTime() / 1000000 - last;
            if (a(ms) < 1) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            synchronized (this) {
                if (!running || loop != self) {
                    return;
                }
                last += ms;
                b(ms);
            }
        }
    }

    @Override
    public void advance(long ms) {
        b(ms);
    }

    /** One step of ms milliseconds while playing. */
    public synchronized void b(long ms) {
        if (!running) {
            return;
        }
        double ticks = a(ms);
        a += ticks;
        if (ticks < 1) {
            return;
        }
        if (c.a(ticks)) {
            b(c);
        }
        b += ms;
        for (List<MidiEvent> due : f().values()) {
            a(due);
        }
        if (finished) {
            i();
        }
    }

    /** The events that fell due since the last step, by track index; marks the end when none are left. */
    protected Map<Integer, List<MidiEvent>> f() {
        Map<Integer, List<MidiEvent>> due = new TreeMap<>();
        boolean more = false;
        for (int i = 0; i < events.length; i++) {
            List<MidiEvent> list = new ArrayList<>();
            while (cursors[i] < events[i].length && events[i][cursors[i]].e() <= a) {
                list.add(events[i][cursors[i]++]);
            }
            if (!list.isEmpty()) {
                due.put(i, list);
            }
            more |= cursors[i] < events[i].length;
        }
        if (!more) {
            a(true);
        }
        return due;
    }

    protected void a(List<MidiEvent> due) {
        for (MidiEvent event : due) {
            b(event);
        }
    }

    /** Hands an event to the listeners; a tempo event sets the tempo first. */
    protected void b(MidiEvent event) {
        if (event instanceof Tempo) {
            a((int) Math.round(60000000.0 / ((Tempo) event).a()));
        }
        for (MidiEventListener listener : listeners) {
            listener.onEvent(event, b);
        }
    }

    private void rewind() {
        a = 0;
        b = 0;
        finished = false;
        c = new MetronomeTick(resolution);
        List<MidiTrack> tracks = file.c();
        events = new MidiEvent[tracks.size()][];
        for (int i = 0; i < events.length; i++) {
            events[i] = tracks.get(i).a().toArray(new MidiEvent[0]);
        }
        cursors = new int[events.length];
    }
}
