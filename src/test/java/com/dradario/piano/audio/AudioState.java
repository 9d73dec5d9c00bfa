/*
 * Exposes AudioPlayer's internal state to screen tests in other packages. streams and ringing are
 * read as package-visible members, while the private sustain flag is read by reflection.
 */
package com.dradario.piano.audio;

import java.lang.reflect.Field;

/**
 * What the player does, for tests of the screens that use it.
 */
public final class AudioState {
    private AudioState() {
    }

    /**
     * The stream of the key's last note, 0 while it never sounded.
     */
    public static long stream(AudioPlayer audio, int note) {
        // The index is the MIDI note number. A note outside the array throws.
        return audio.streams[note];
    }

    /**
     * Whether the key's note rings on after its key went up.
     */
    public static boolean ringing(AudioPlayer audio, int note) {
        return audio.ringing.containsKey(note);
    }

    public static boolean sustain(AudioPlayer audio) throws ReflectiveOperationException {
        Field sustain = AudioPlayer.class.getDeclaredField("sustain");
        sustain.setAccessible(true);
        return sustain.getBoolean(audio);
    }
}
