/*
 * Loads one libGDX Sound per key for each instrument, plays keys live with sustain, plays records,
 * and renders recorded MIDI into an MP3. loadInstrument fills the sounds map and makes its
 * instrument current. Both the real-time listener and renderToFile read that current instrument,
 * so a record always sounds through the instrument loaded most recently. Key presses go through
 * playNote and releaseNote, which share the streams array and the ringing map with setSustain.
 * play builds a fresh MidiProcessor after stopping the previous one. renderToFile mixes samples
 * offline into an int buffer and hands it to encode.
 */
package com.dradario.piano.audio;

import com.b.a.MidiFile;
import com.b.a.MidiTrack;
import com.b.a.a.MidiEvent;
import com.b.a.a.NoteOn;
import com.b.a.a.a.Tempo;
import com.b.a.b.MidiEventListener;
import com.b.a.b.MidiProcessor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.piano.instrument.NoteData;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.TreeSet;

/**
 * The game's sounds on libGDX audio. Each loaded instrument has one sound a key, the file
 * sounds/&lt;instrument sound&gt;/&lt;MIDI note&gt;.wav (8-bit mono PCM at 11025 Hz). Records play
 * through the instrument loaded last, and render from its files into an MP3.
 */
public final class AudioPlayer {
    /**
     * Sample rate of the key files; it is also the MP3 input rate and the size of one second of
     * mix buffer.
     */
    private static final int RATE = 11025;
    /**
     * Bytes skipped at the start of each WAV file as its header, before the 8-bit samples begin.
     */
    private static final int HEADER = 44;

    /** The sounds of the loaded instruments, by instrument id, then by note. */
    final IntMap<IntMap<Sound>> sounds = new IntMap<>();
    /** The stream of each key's last note, by note. */
    final long[] streams = new long[128];
    /** The sounds of the keys that went up while sustain held them, by note. */
    final IntMap<Sound> ringing = new IntMap<>();
    /**
     * Volatile so a thread polling isLoaded sees true only after load has put every instrument's
     * sounds in place.
     */
    private volatile boolean loaded;
    private boolean sustain;
    private Instrument current;
    private MidiProcessor processor;

    /** Sounds a record's note ons as they fall due. */
    private final MidiEventListener notes = new MidiEventListener() {
        @Override
        public void onStart(boolean fromStart) {
        }

        @Override
        public void onEvent(MidiEvent event, long ms) {
            // A note on with velocity 0 is the MIDI way of ending a note, so only positive
            // velocities sound. Velocity 64 plays at 64/127, about half volume.
            if (event instanceof NoteOn && ((NoteOn) event).getVelocity() > 0) {
                // A missing instrument map or key leaves the event silent instead of failing, for
                // example after the current instrument was unloaded.
                IntMap<Sound> keys = sounds.get(current.id);
                Sound sound = keys != null ? keys.get(((NoteOn) event).getNoteValue()) : null;
                if (sound != null) {
                    sound.play(((NoteOn) event).getVelocity() / 127f);
                }
            }
        }

        @Override
        public void onStop(boolean finished) {
        }
    };

    public void load(Array<Instrument> content) {
        for (int i = 0; i < content.size; i++) {
            loadInstrument(content.get(i));
        }
        // Set only after every instrument is loaded, so isLoaded stays false while sounds are
        // still being created.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Loads the instrument's sounds unless they are loaded; records then play through it.
     */
    public void loadInstrument(Instrument instrument) {
        // Made current even when its sounds are already cached, so switching back to a loaded
        // instrument still redirects record playback and rendering.
        current = instrument;
        if (!sounds.containsKey(instrument.id)) {
            IntMap<Sound> keys = new IntMap<>();
            for (NoteData key : instrument.getKeys()) {
                keys.put(key.id, Gdx.audio.newSound(file(instrument, key.id)));
            }
            sounds.put(instrument.id, keys);
        }
    }

    public void unloadInstrument(Instrument instrument) {
        // Removing the map first makes playNote and releaseNote ignore the instrument at once;
        // current is left as it is.
        IntMap<Sound> keys = sounds.remove(instrument.id);
        if (keys != null) {
            for (Sound sound : keys.values()) {
                sound.dispose();
            }
        }
    }

    /**
     * Sounds the key; nothing while its instrument is not loaded.
     */
    public void playNote(Instrument instrument, NoteData note) {
        IntMap<Sound> keys = sounds.get(instrument.id);
        if (keys != null) {
            // A retriggered key is taken off the ringing list, so a later sustain release does not
            // stop this new stream.
            ringing.remove(note.id);
            // Only the newest stream id is kept per note. An earlier stream of the same key can no
            // longer be reached by stop and plays out.
            streams[note.id] = keys.get(note.id).play();
        }
    }

    /**
     * Key up: the note stops, unless sustain is on and it rings out until sustain turns off.
     */
    public void releaseNote(Instrument instrument, NoteData note) {
        IntMap<Sound> keys = sounds.get(instrument.id);
        // With sustain on, the key's sound is parked in ringing and keeps playing. Its stream id
        // stays in streams so that setSustain can stop it later.
        if (keys != null && sustain) {
            ringing.put(note.id, keys.get(note.id));
        } else if (keys != null) {
            keys.get(note.id).stop(streams[note.id]);
        }
    }

    /**
     * Sustain off damps the notes whose keys are up.
     */
    public void setSustain(boolean sustain) {
        this.sustain = sustain;
        if (!sustain) {
            for (IntMap.Entry<Sound> note : ringing) {
                // Each ringing note is stopped by the stream id of its key's last play, the same
                // one releaseNote would have stopped.
                note.value.stop(streams[note.key]);
            }
            // Cleared so the next sustain cycle starts with no parked notes.
            ringing.clear();
        }
    }

    /**
     * Readies playback: the record that plays stops.
     */
    public void prepare() {
        stop();
    }

    /**
     * Plays the record's MIDI in real time through the instrument loaded last, in place of what
     * plays; the listener, when given, hears the playback too.
     */
    public void play(MidiRecord track, MidiEventListener listener) {
        // Any earlier processor is stopped first, so two records never sound at once; a null track
        // only stops.
        stop();
        if (track == null) {
            return;
        }
        // A new processor on each call; the field keeps only the latest one, for stop.
        processor = new MidiProcessor();
        processor.loadFile(track.getMidiFile());
        // The notes listener does the sounding; the optional listener only observes the same
        // events.
        processor.registerEventListener(notes);
        if (listener != null) {
            processor.registerEventListener(listener);
        }
        processor.play();
    }

    public void stop() {
        if (processor != null) {
            processor.stop();
        }
    }

    /**
     * Mixes the MIDI file's notes from the files of the instrument loaded last, each note on
     * sounding its key's whole sample at its velocity, and writes the mix as a mono MP3 to outPath.
     * Runs on a worker thread; the callback follows the written file.
     */
    public void renderToFile(String midiPath, String outPath, AudioCallback callback) {
        // Read once at the start, so an instrument switch during rendering does not change which
        // files are mixed.
        Instrument instrument = current;
        try (FileInputStream in = new FileInputStream(midiPath); OutputStream out = new FileOutputStream(outPath)) {
            MidiFile midi = new MidiFile(in);
            // All tracks' events go into one sorted set, so the loop walks them in that set's
            // order as a single timeline.
            TreeSet<MidiEvent> events = new TreeSet<>();
            for (MidiTrack track : midi.getTracks()) {
                events.addAll(track.getEvents());
            }
            IntMap<byte[]> samples = new IntMap<>();
            // Starts as one second of 32-bit accumulators and grows as notes land further out; end
            // counts the samples actually used.
            int[] mix = new int[RATE];
            int end = 0;
            double ms = 0;
            long tick = 0;
            // 500000 microseconds per quarter note is the MIDI default tempo until a Tempo event
            // replaces it.
            int mpqn = 500000;
            for (MidiEvent event : events) {
                // Time advances with the tempo in force before this event, so a Tempo change only
                // affects later gaps. Example: resolution 500, mpqn 500000 and a 500-tick gap add
                // 500*500000/1000/500 = 500 ms.
                ms += (event.getTick() - tick) * mpqn / 1000.0 / midi.getResolution();
                tick = event.getTick();
                if (event instanceof Tempo) {
                    mpqn = ((Tempo) event).getMpqn();
                } else if (event instanceof NoteOn && ((NoteOn) event).getVelocity() > 0) {
                    int note = ((NoteOn) event).getNoteValue();
                    // Each note's file is read at most once. A missing file is cached as null, so
                    // it is neither retried nor mixed.
                    if (!samples.containsKey(note)) {
                        FileHandle file = file(instrument, note);
                        samples.put(note, file.exists() ? file.readBytes() : null);
                    }
                    byte[] sample = samples.get(note);
                    if (sample != null) {
                        // Milliseconds become a sample index: 500 ms gives 500*11025/1000 = 5512.
                        int start = (int) (ms * RATE / 1000);
                        end = Math.max(end, start + sample.length - HEADER);
                        // The buffer grows to the larger of end and twice its size, so repeated
                        // growth stays cheap while the whole sample always fits.
                        if (end > mix.length) {
                            mix = Arrays.copyOf(mix, Math.max(end, mix.length * 2));
                        }
                        for (int i = HEADER; i < sample.length; i++) {
                            // Unsigned 8-bit samples are centred by subtracting 128, scaled by 256
                            // to 16-bit range and then by velocity. Byte 255 at velocity 64 adds
                            // 127*256*64/127 = 16384. Overlapping notes simply sum and may pass
                            // 16-bit range until encode clamps them.
                            mix[start + i - HEADER] += ((sample[i] & 0xFF) - 128) * 256 * ((NoteOn) event).getVelocity() / 127;
                        }
                    }
                }
            }
            // Only the first end samples are encoded, which drops the unused tail of the grown
            // buffer.
            out.write(encode(mix, end));
        } catch (IOException e) {
            Gdx.app.error("AudioPlayer", "can't render " + midiPath, e);
            // The error is logged and the method returns before the callback, so a failed render
            // is not reported through it.
            return;
        }
        // Reached only after try-with-resources has closed both streams, so the MP3 is fully
        // written when the callback runs.
        callback.onComplete();
    }

    /**
     * The mix as MP3 frames, through the LAME encoder's own modules.
     */
    private static byte[] encode(int[] mix, int length) {
        int[] pcm = new int[length];
        for (int i = 0; i < length; i++) {
            // Each sample is clamped to 16-bit range and then shifted into the top bits, because
            // lame_encode_buffer_int takes full-scale 32-bit samples.
            pcm[i] = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mix[i])) << 16;
        }
        Lame lame = new Lame();
        GainAnalysis gain = new GainAnalysis();
        BitStream bits = new BitStream();
        Presets presets = new Presets();
        QuantizePVT quantizePvt = new QuantizePVT();
        Quantize quantize = new Quantize();
        VBRTag vbrTag = new VBRTag();
        Version version = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir reservoir = new Reservoir();
        Takehiro takehiro = new Takehiro();
        MPGLib mpg = new MPGLib();
        // The encoder modules are wired to each other before lame_init and the encode calls use
        // them.
        lame.setModules(gain, bits, presets, quantizePvt, quantize, vbrTag, version, id3, mpg);
        bits.setModules(gain, mpg, version, vbrTag);
        id3.setModules(bits, version);
        presets.setModules(lame);
        quantize.setModules(bits, reservoir, quantizePvt, takehiro);
        quantizePvt.setModules(takehiro, reservoir, lame.enc.psy);
        reservoir.setModules(bits);
        takehiro.setModules(quantizePvt);
        vbrTag.setModules(lame, bits, version);
        LameGlobalFlags flags = lame.lame_init();
        // The input is mono at the key files' rate, with no automatic ID3 tag, so the output holds
        // only MP3 frames.
        flags.num_channels = 1;
        flags.in_samplerate = RATE;
        flags.mode = MPEGMode.MONO;
        flags.write_id3tag_automatic = false;
        lame.lame_init_params(flags);
        // Output room is 5/4 of the sample count plus 7200 bytes; one second (11025 samples) gets
        // 13781 + 7200 = 20981 bytes.
        byte[] mp3 = new byte[pcm.length * 5 / 4 + 7200];
        // The pcm array fills both channel arguments, since the encoder is set to mono.
        int size = lame.lame_encode_buffer_int(flags, pcm, pcm, length, mp3, 0, mp3.length);
        // Flush writes the last buffered frames after the bytes already produced, into the room
        // left.
        size += lame.lame_encode_flush(flags, mp3, size, mp3.length - size);
        lame.lame_close(flags);
        // Trimmed to the bytes actually produced.
        return Arrays.copyOf(mp3, size);
    }

    private static FileHandle file(Instrument instrument, int note) {
        // An internal asset path: sound "piano" and note 60 give sounds/piano/60.wav.
        return Gdx.files.internal("sounds/" + instrument.sound + "/" + note + ".wav");
    }
}
