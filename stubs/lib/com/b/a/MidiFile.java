// Stand-in replacement for the unserved MIDI library: a standard MIDI file, read from and written to .mid bytes.
package com.b.a;

import com.b.a.a.MidiEvent;
import com.b.a.a.NoteEvent;
import com.b.a.a.NoteOff;
import com.b.a.a.NoteOn;
import com.b.a.a.a.Tempo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A MIDI file: its tracks and its resolution in ticks per quarter note. Reading keeps the note on,
 * note off and tempo events and each track's end mark, and skips the other events. Beyond the
 * callers' members: MidiFile(int) makes an empty file, MidiFile(InputStream) reads a .mid,
 * addTrack(MidiTrack) adds a track, writeToFile(File) writes the file.
 */
public class MidiFile {
    private static final int MTHD = 0x4D546864;
    private static final int MTRK = 0x4D54726B;

    private final int resolution;
    private final List<MidiTrack> tracks = new ArrayList<>();

    public MidiFile(int resolution) {
        this.resolution = resolution;
    }

    /** Reads a standard MIDI file; the stream is left open. */
    public MidiFile(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        if (in.readInt() != MTHD) {
            throw new IOException("Not a MIDI file");
        }
        int headerLength = in.readInt();
        in.readUnsignedShort();
        int count = in.readUnsignedShort();
        resolution = in.readUnsignedShort();
        in.skipBytes(headerLength - 6);
        while (tracks.size() < count) {
            int type = in.readInt();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            if (type == MTRK) {
                tracks.add(readTrack(data));
            }
        }
    }

    /** Resolution: ticks per quarter note. */
    public int getResolution() {
        return resolution;
    }

    /** Length in ticks: that of the longest track. */
    public long getLengthInTicks() {
        long length = 0;
        for (MidiTrack track : tracks) {
            length = Math.max(length, track.getLengthInTicks());
        }
        return length;
    }

    public List<MidiTrack> getTracks() {
        return tracks;
    }

    public void addTrack(MidiTrack track) {
        tracks.add(track);
    }

    /** Writes the file as a standard MIDI file (format 0 with one track, else 1). */
    public void writeToFile(File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeInt(MTHD);
            out.writeInt(6);
            out.writeShort(tracks.size() == 1 ? 0 : 1);
            out.writeShort(tracks.size());
            out.writeShort(resolution);
            for (MidiTrack track : tracks) {
                byte[] data = writeTrack(track);
                out.writeInt(MTRK);
                out.writeInt(data.length);
                out.write(data);
            }
        }
    }

    private static MidiTrack readTrack(byte[] data) {
        MidiTrack track = new MidiTrack();
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        long tick = 0;
        int status = 0;
        while (in.available() > 0) {
            tick += readNumber(in);
            int first = in.read();
            if (first == 0xFF) {
                int type = in.read();
                byte[] body = new byte[readNumber(in)];
                in.read(body, 0, body.length);
                if (type == 0x51) {
                    track.insertEvent(new Tempo(tick, (body[0] & 0xFF) << 16 | (body[1] & 0xFF) << 8 | body[2] & 0xFF));
                } else if (type == 0x2F) {
                    track.end = tick;
                }
            } else if (first == 0xF0 || first == 0xF7) {
                in.skip(readNumber(in));
            } else {
                // a data byte first means the status of the previous channel event goes on
                int data1 = first;
                if (first >= 0x80) {
                    status = first;
                    data1 = in.read();
                }
                int command = status & 0xF0;
                if (command == 0xC0 || command == 0xD0) {
                    continue;
                }
                int data2 = in.read();
                if (command == 0x90) {
                    track.insertEvent(new NoteOn(tick, status & 0x0F, data1, data2));
                } else if (command == 0x80) {
                    track.insertEvent(new NoteOff(tick, status & 0x0F, data1, data2));
                }
            }
        }
        return track;
    }

    private static byte[] writeTrack(MidiTrack track) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long last = 0;
        for (MidiEvent event : track.getEvents()) {
            byte[] bytes;
            if (event instanceof NoteEvent) {
                NoteEvent note = (NoteEvent) event;
                bytes = new byte[]{(byte) ((note instanceof NoteOn ? 0x90 : 0x80) | note.getChannel()), (byte) note.getNoteValue(), (byte) note.getVelocity()};
            } else if (event instanceof Tempo) {
                int mpqn = ((Tempo) event).getMpqn();
                bytes = new byte[]{(byte) 0xFF, 0x51, 3, (byte) (mpqn >> 16), (byte) (mpqn >> 8), (byte) mpqn};
            } else {
                continue;
            }
            writeNumber(out, event.getTick() - last);
            out.write(bytes, 0, bytes.length);
            last = event.getTick();
        }
        writeNumber(out, track.getLengthInTicks() - last);
        out.write(new byte[]{(byte) 0xFF, 0x2F, 0}, 0, 3);
        return out.toByteArray();
    }

    /** A variable-length quantity: seven bits a byte, the high bit set on all but the last. */
    private static int readNumber(ByteArrayInputStream in) {
        int value = 0;
        int b;
        do {
            b = in.read();
            value = value << 7 | b & 0x7F;
        } while (b >= 0x80);
        return value;
    }

    private static void writeNumber(ByteArrayOutputStream out, long value) {
        int shift = 21;
        while (shift > 0 && value >> shift == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write((int) (value >> shift & 0x7F) | 0x80);
        }
        out.write((int) (value & 0x7F));
    }
}
