/*
 * Builds and caches the list of playable songs for each song group. getLesson reads the bundled
 * JSON asset and then the downloaded JSON string from the settings, and turns each entry's MIDI
 * file into a lesson step. It rebuilds a group's lesson only when the downloaded string differs
 * from the one it last read for that group. isUnlocked combines a record's lock state with the
 * per-mode unlock flags in the settings to decide whether a locked song may start.
 */
package com.dradario.piano.content;

import com.b.a.MidiFile;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.dradario.piano.GameSettings;
import com.dradario.piano.PianoGame;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.piano.ui.scenes.game.lesson.LessonInfo;

import java.io.File;
import java.io.InputStream;

/**
 * The songs of each group. A group's list is the one bundled in "songs/<group key>.json", then
 * the one the song-pack downloader saves in the settings; both have the downloader's form, an
 * array of {"title": "Artist - Title", "path": "<file>.mid", "ads_lock": "<lock state>"}, the
 * path an asset path in the bundled list and a file path in the downloaded one.
 */
public final class SongModel {
    private final PianoGame game;
    /**
     * Built lessons by group; only getLesson fills or replaces them.
     */
    private final ObjectMap<SongGroup, LessonInfo> lessons = new ObjectMap<>();
    /**
     * The downloaded list each lesson was read with, to read it again once that changes.
     */
    private final ObjectMap<SongGroup, String> readLists = new ObjectMap<>();

    public SongModel(PianoGame game) {
        this.game = game;
    }

    /**
     * Songs whose file does not read and hidden songs are left out.
     */
    public LessonInfo getLesson(SongGroup group) {
        String downloaded = game.getSettings().getJson(group);
        // The first call for a group finds no stored string, so the lesson is built; later calls
        // reuse it while the settings string stays equal.
        if (!downloaded.equals(readLists.get(group))) {
            LessonInfo lesson = new LessonInfo(group);
            // Bundled songs are added first, so their steps get the lower indexes and downloaded
            // songs follow them.
            addSongs(lesson, Gdx.files.internal("songs/" + group.getKey() + ".json").readString("UTF-8"));
            addSongs(lesson, downloaded);
            lessons.put(group, lesson);
            readLists.put(group, downloaded);
        }
        return lessons.get(group);
    }

    /**
     * A locked song plays once the settings hold it unlocked for the mode of its group.
     */
    public boolean isUnlocked(SongGroup group, MidiRecord record) {
        GameSettings settings = game.getSettings();
        // Any state other than LOCKED, hidden included, counts as unlocked here.
        return record.getLockState() != MidiRecord.LockState.LOCKED
                || (group == SongGroup.FUN ? settings.isFunModeUnlocked(record.getName()) : settings.isLearningModeUnlocked(record.getName()));
    }

    private void addSongs(LessonInfo lesson, String json) {
        // Walks the children of the parsed root, which are the array's entries in order.
        for (JsonValue entry = new JsonReader().parse(json).child; entry != null; entry = entry.next) {
            // The settings hold "[{}]" while nothing was downloaded.
            String path = entry.getString("path", null);
            if (path == null) {
                continue;
            }
            // An absolute path is read as a file; any other path is read from the assets.
            FileHandle file = new File(path).isAbsolute() ? Gdx.files.absolute(path) : Gdx.files.internal(path);
            // The stream is closed once the record is read; a missing file or unreadable MIDI data
            // throws, is logged below, and skips only that entry.
            try (InputStream in = file.read()) {
                MidiRecord record = new MidiRecord(new MidiFile(in));
                record.setName(entry.getString("title"));
                record.setFileName(path);
                if (entry.has("ads_lock")) {
                    record.setLockStateByName(entry.getString("ads_lock"));
                }
                if (record.getLockState() != MidiRecord.LockState.HIDDEN) {
                    // The index is the current count, so steps are numbered 0, 1, 2... across both
                    // lists, with no gap for skipped or hidden songs.
                    lesson.steps.add(new LessonInfo.LessonStep(record, lesson.steps.size));
                }
            } catch (Exception e) {
                Gdx.app.error("SongModel", "song not read: " + path, e);
            }
        }
    }
}
