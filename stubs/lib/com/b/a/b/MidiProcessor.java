// Stand-in replacement for the unserved MIDI library: the processor that plays a MIDI file's events in time.
package com.b.a.b;

import com.audio.timing.clock.Ticker;
import com.b.a.MidiFile;
import com.b.a.MidiTrack;
import com.b.a.a.MidiEvent;
import com.b.a.a.a.Tempo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each step turns elapsed milliseconds into ticks at the current tempo and hands the events that
 * fall due to the listeners. It is stepped from outside through step(long) (Ticker.advance), and
 * once started, also by its own real-time loop runLoop() on a thread. At the end of the file it
 * stops, tells the listeners onStop(true) and rewinds. Beyond the callers' members:
 * loadFile(MidiFile) loads a file and rewinds, registerEventListener(MidiEventListener) adds a
 * listener, play() starts or resumes playback; stop() stops it and keeps the position.
 */
public class MidiProcessor implements Ticker {
    /** Ticks elapsed. */
    protected double ticksElapsed;
    /** Milliseconds elapsed. */
    protected long msElapsed;
    /** The beat clock. */
    protected MetronomeTick metronome = new MetronomeTick(480);

    private final List<MidiEventListener> listeners = new CopyOnWriteArrayList<>();
    private MidiFile file;
    private int resolution = 480;
    private int bpm = 120;
    private MidiEvent[][] events = new MidiEvent[0][];
    private int[] cursors = new int[0];
    private boolean finished;
    private volatile boolean running;
    private volatile Thread loop;

    public synchronized void loadFile(MidiFile file) {
        this.file = file;
        resolution = file.getResolution();
        rewind();
    }

    public void registerEventListener(MidiEventListener listener) {
        listeners.add(listener);
    }

    public void play() {
        startPlayback();
    }

    public MidiFile getMidiFile() {
        return file;
    }

    /** True while playing. */
    public boolean isRunning() {
        return running;
    }

    /** Sets the tempo in beats per minute. */
    protected void setBpm(int bpm) {
        this.bpm = bpm;
    }

    /** The tempo in beats per minute. */
    protected int getBpm() {
        return bpm;
    }

    /** Milliseconds to ticks at the current tempo. */
    protected double msToTicks(long ms) {
        return ms * getBpm() * resolution / 60000.0;
    }

    /** Ticks to milliseconds at the current tempo. */
    protected long ticksToMs(long ticks) {
        return (long) (ticks * 60000.0 / (getBpm() * resolution));
    }

    /** Marks the file as played to the end. */
    protected void setFinished(boolean finished) {
        this.finished = finished;
    }

    /** Starts or resumes playback and its real-time loop. */
    protected synchronized void startPlayback() {
        if (running) {
            return;
        }
        running = true;
        for (MidiEventListener listener : listeners) {
            listener.onStart(ticksElapsed == 0);
        }
        loop = new Thread(this::runLoop, "midi-processor");
        loop.setDaemon(true);
        loop.start();
    }

    public synchronized void stop() {
        if (running) {
            stopPlayback();
        }
    }

    /** Stops and tells the listeners; a finished file is rewound. */
    protected synchronized void stopPlayback() {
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
    protected void runLoop() {
        Thread self = Thread.currentThread();
        long last = System.nanoTime() / 1000000;
        while (running && loop == self) {
            long ms = System.nanoTime() / 1000000 - last;
            if (msToTicks(ms) < 1) {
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
                step(ms);
            }
        }
    }

    @Override
    public void advance(long ms) {
        step(ms);
    }

    /** One step of ms milliseconds while playing. */
    public synchronized void step(long ms) {
        if (!running) {
            return;
        }
        double ticks = msToTicks(ms);
        ticksElapsed += ticks;
        if (ticks < 1) {
            return;
        }
        if (metronome.update(ticks)) {
            dispatch(metronome);
        }
        msElapsed += ms;
        for (List<MidiEvent> due : collectDueEvents().values()) {
            dispatchEvents(due);
        }
        if (finished) {
            stopPlayback();
        }
    }

    /** The events that fell due since the last step, by track index; marks the end when none are left. */
    protected Map<Integer, List<MidiEvent>> collectDueEvents() {
        Map<Integer, List<MidiEvent>> due = new TreeMap<>();
        boolean more = false;
        for (int i = 0; i < events.length; i++) {
            List<MidiEvent> list = new ArrayList<>();
            while (cursors[i] < events[i].length && events[i][cursors[i]].getTick() <= ticksElapsed) {
                list.add(events[i][cursors[i]++]);
            }
            if (!list.isEmpty()) {
                due.put(i, list);
            }
            more |= cursors[i] < events[i].length;
        }
        if (!more) {
            setFinished(true);
        }
        return due;
    }

    protected void dispatchEvents(List<MidiEvent> due) {
        for (MidiEvent event : due) {
            dispatch(event);
        }
    }

    /** Hands an event to the listeners; a tempo event sets the tempo first. */
    protected void dispatch(MidiEvent event) {
        if (event instanceof Tempo) {
            setBpm((int) Math.round(60000000.0 / ((Tempo) event).getMpqn()));
        }
        for (MidiEventListener listener : listeners) {
            listener.onEvent(event, msElapsed);
        }
    }

    private void rewind() {
        ticksElapsed = 0;
        msElapsed = 0;
        finished = false;
        metronome = new MetronomeTick(resolution);
        List<MidiTrack> tracks = file.getTracks();
        events = new MidiEvent[tracks.size()][];
        for (int i = 0; i < events.length; i++) {
            events[i] = tracks.get(i).getEvents().toArray(new MidiEvent[0]);
        }
        cursors = new int[events.length];
    }
}
