package com.dradario.g;

import com.b.a.MidiFile;
import com.b.a.MidiTrack;
import com.b.a.a.MidiEvent;
import com.b.a.a.NoteEvent;
import com.b.a.a.NoteOff;
import com.b.a.a.NoteOn;
import com.b.a.b.MidiProcessor;
import com.b.a.b.MidiUtil;
import com.badlogic.gdx.Gdx;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tasks for the startIndex track are handed to TaskCallback. Their notes play on a single-thread
 * executor, and each played note is reported on the Gdx thread.
 */
public final class TimedPlayer extends MidiProcessor {

    private SpeedControl speedControl;
    private Set<NoteEvent> pendingItems;
    private NoteListener listener;
    private int completedCount;
    private Set<Integer> completedIds = Collections.synchronizedSet(new HashSet());
    ExecutorService executor;
    AtomicBoolean paused = new AtomicBoolean(false);
    Map<NoteEvent, MidiTrack> itemMap;
    private Integer startIndex;
    private TaskCallback callback;

    public TimedPlayer(TaskCallback callback) {
        this.callback = callback;
        startIndex = 1;
    }

    public final void start() {
        paused.set(false);
        executor = Executors.newSingleThreadExecutor();
    }

    public final void setListener(NoteListener listener) {
        this.listener = listener;
    }

    /**
     * With a SpeedControl the value is stored as an interval, not passed up. For example, 120
     * gives 60000000/120 = 500000. A value of 0 throws ArithmeticException.
     */
    @Override
    protected final void setBpm(int v) {
        if (speedControl == null) {
            super.setBpm(v);
        } else {
            speedControl.setInterval(60000000L/v);
        }
    }

    /**
     * This is the inverse of setBpm(int). An interval of 500000 gives 6E7/500000 = 120, truncated
     * to int.
     */
    @Override
    protected final int getBpm() {
        if (speedControl == null) {
            return super.getBpm();
        } else {
            return (int)(6E7F/speedControl.getInterval());
        }
    }

    public final void setSpeedControl(SpeedControl speedControl) {
        this.speedControl = speedControl;
    }

    /**
     * itemMap and pendingItems are built only on the first start. Later calls reuse them, so items
     * already removed are not played again.
     */
    @Override
    protected final void startPlayback() {
        paused.set(false);
        if (itemMap == null) {
            itemMap = buildItemMap(getMidiFile(), startIndex.intValue(), 2);
            Map<NoteEvent, MidiTrack> map = buildItemMap(getMidiFile(), 1, 2);
            Set<NoteEvent> items = new HashSet<>();
            items.addAll(map.keySet());
            Iterator<MidiTrack> iterator = map.values().iterator();
            while (iterator.hasNext()) {
                for (MidiEvent event : iterator.next().getEvents()) {
                    if (isTrackable(event)) {
                        items.add((NoteEvent) event);
                    }
                }
            }
            pendingItems = Collections.synchronizedSet(items);
        }

        // A fresh executor is needed because stop() shuts the previous one down and it can no
        // longer accept tasks.
        executor = Executors.newSingleThreadExecutor();
        super.startPlayback();
    }

    /**
     * paused is set before shutdown, so a running task that empties itemMap does not call
     * setFinished(true) or stopPlayback().
     */
    @Override
    public final void stop() {
        super.stop();
        paused.set(true);
        executor.shutdown();
    }

    @Override
    protected final double msToTicks(long delta) {
        return super.msToTicks(delta) * 1.0;
    }

    /**
     * Each NoteOn event with getVelocity() > 0 on the startIndex track opens a segment. The segment
     * ends at the next such event, and the last one has no end. Notes always come from track 2, so
     * the MIDI file needs at least three tracks. The map is synchronized because executor tasks
     * remove entries.
     */
    public static Map<NoteEvent, MidiTrack> buildItemMap(MidiFile midiFile, int startIndex, int endIndex) {
        Map<NoteEvent, MidiTrack> map = new HashMap<>();
        List<MidiTrack> tracks = midiFile.getTracks();
        Iterator<MidiEvent> iterator = tracks.get(startIndex).getEvents().iterator();
        TreeSet<MidiEvent> events = tracks.get(2).getEvents();
        tracks.get(startIndex).getEvents();
        NoteEvent current = null;
        while (iterator.hasNext()) {
            MidiEvent event = iterator.next();
            if (event instanceof NoteOn && ((NoteOn) event).getVelocity() > 0) {
                if (current != null) {
                    MidiTrack track = MidiUtil.copySegment(current, event, events);
                    map.put(current, track);
                }
                current = (NoteEvent) event;
            }
        }
        if (current != null) {
            MidiTrack track = MidiUtil.copySegment(current, null, events);
            map.put(current, track);
        }
        return Collections.synchronizedMap(map);
    }

    /**
     * True only for NoteEvent items that are not NoteOff and have getVelocity() != 0.
     */
    public static boolean isTrackable(MidiEvent item) {
        boolean ignored = false;
        if (item instanceof NoteEvent) {
            NoteEvent note = (NoteEvent) item;
            if (note instanceof NoteOff || note.getVelocity() == 0) {
                ignored = true;
            }
        }
        return !ignored && item instanceof NoteEvent;
    }

    /**
     * The id is recorded before super handles the item.
     */
    @Override
    protected final void dispatch(MidiEvent item) {
        if (isTrackable(item)) {
            int id = ((NoteEvent) item).getNoteValue();
            completedIds.add(id);
            onNotePlayed((NoteEvent)item);
        }
        super.dispatch(item);
    }

    /**
     * The count and listener run on the Gdx application thread via postRunnable, not on the
     * executor thread.
     */
    private void onNotePlayed(NoteEvent item) {
        pendingItems.remove(item);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
                completedCount++;
                if (listener!=null){
                    listener.onNotePlayed();
                }
            }
        });
    }

    @Override
    protected final void runLoop() {
    }

    /**
     * Ticks below 1.0 are still added to ticksElapsed, but nothing is dispatched for that call.
     */
    @Override
    public final void step(long delta) {
        double ticks = super.msToTicks(delta) * 1.0;
        ticksElapsed += ticks;
        if (!(ticks < 1.0)) {
            if (metronome.update(ticks)) {
                dispatch(metronome);
            }
            msElapsed += delta;
            Map<Integer, List<MidiEvent>> schedule = collectDueEvents();
            for (Integer index : schedule.keySet()) {
                dispatchEvents(schedule.get(index));
            }
        }
    }

    /**
     * Every index loses its NoteOn and NoteOff events in the returned schedule. Those events are
     * played only through scheduled tasks. When startIndex is null, the unfiltered schedule is
     * returned.
     */
    @Override
    protected final Map<Integer, List<MidiEvent>> collectDueEvents() {
        Map<Integer, List<MidiEvent>> schedule = super.collectDueEvents();
        setFinished(false);
        Map<Integer, List<MidiEvent>> filteredSchedule = new HashMap<>();
        for (Integer index : schedule.keySet()) {
            List<MidiEvent> events = new LinkedList<>();
            for (MidiEvent event : schedule.get(index)) {
                if (!(event instanceof NoteOn) && !(event instanceof NoteOff)) {
                    events.add(event);
                }
            }
            filteredSchedule.put(index, events);
        }

        if (startIndex != null) {
            List<MidiEvent> track = schedule.get(startIndex);
            if (track != null && !track.isEmpty()) {
                for (int i = 0; i < track.size(); i++) {
                    MidiEvent event = track.get(i);
                    if (event instanceof NoteOn) {
                        final NoteOn item = (NoteOn) event;
                        if (item.getVelocity() > 0) {
                            callback.onTask(new ScheduledTask(item) {
                                @Override
                                public void execute() {
                                    // Once stop() has shut the executor down, the task is dropped.
                                    if (!executor.isShutdown()) {
                                        executor.submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                onNotePlayed(item);
                                                MidiTrack notes = itemMap.get(item);
                                                if (notes != null) {
                                                    long last = 0L;
                                                    for (MidiEvent note : notes.getEvents()) {
                                                        // Playback of this item stops once the processor is no longer running
                                                        if (!isRunning()) {
                                                            break;
                                                        }
                                                        long time;
                                                        try {
                                                            time = note.getTick();
                                                            // If the sleep is interrupted, the note is skipped
                                                            // and last is kept. The next wait then spans the
                                                            // whole gap.
                                                            Thread.sleep(ticksToMs(time - last));
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                            continue;
                                                        }
                                                        dispatch(note);
                                                        last = time;
                                                    }
                                                }

                                                itemMap.remove(item);
                                                // The processor finishes only when the last segment
                                                // ends while playback is not paused.
                                                if (itemMap.isEmpty() && !paused.get()) {
                                                    setFinished(true);
                                                    stopPlayback();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
            }
            schedule = filteredSchedule;
        }
        return schedule;
    }

    /**
     * The private constructor limits subclasses to TimedPlayer itself.
     */
    public static abstract class ScheduledTask {
        public final NoteOn item;

        public abstract void execute();

        private ScheduledTask(NoteOn item) {
            this.item = item;
        }
    }

    public interface NoteListener {
        void onNotePlayed();
    }

    public interface TaskCallback {
        void onTask(ScheduledTask task);
    }

    /**
     * getInterval() and setInterval() use a scale where 60000000 divided by the interval gives the
     * value getBpm() returns.
     */
    public interface SpeedControl {
        float getInterval();
        float getTempo();

        void setInterval(float interval);
    }
}
