/*
 * Pairs a song group with an ordered list of steps, each step holding a MidiRecord and an index.
 */
package com.dradario.piano.ui.scenes.game.lesson;

import com.badlogic.gdx.utils.Array;
import com.dradario.piano.content.SongGroup;
import com.dradario.piano.instrument.MidiRecord;

/**
 * The songs of one group, in the order of the song list: fun songs play by themselves along the
 * lane, learning songs are played by the player one key at a time.
 */
public final class LessonInfo {
    public final SongGroup group;
    /**
     * Starts empty, because the constructor adds nothing, so callers fill it afterwards.
     */
    public final Array<LessonStep> steps = new Array<>();

    public LessonInfo(SongGroup group) {
        this.group = group;
    }

    /**
     * One song of the list and its place there.
     */
    public static final class LessonStep {
        public final MidiRecord record;
        /**
         * Set apart from the step's slot in steps, and nothing here keeps the two equal.
         */
        public final int index;

        public LessonStep(MidiRecord record, int index) {
            this.record = record;
            this.index = index;
        }
    }
}
