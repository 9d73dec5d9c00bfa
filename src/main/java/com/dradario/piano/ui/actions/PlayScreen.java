package com.dradario.piano.ui.actions;

import com.audio.timing.clock.Ticker;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.dradario.core.platform.Record;
import com.dradario.core.viewport.FixedViewport;
import com.dradario.piano.PianoGame;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.content.SongModel;
import com.dradario.piano.game.tile.BaseScroller;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.piano.ui.scenes.game.lesson.LessonInfo;

// SKELETON: signatures for the compile cycle; the main-screen issue writes the bodies.
public final class PlayScreen extends BaseScreen<FixedViewport, Void> {
    public PlayScreen(PianoGame game) {
        super(game, new FixedViewport(1136f, 640f), false);
    }

    public void onResumeScreen() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void startFunSong(MidiRecord record) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void startLearningSong(MidiRecord record) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void restartRecording() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void scheduleRefresh() {
        throw new UnsupportedOperationException("SKELETON");
    }

    void pauseSongViews() {
        throw new UnsupportedOperationException("SKELETON");
    }

    void editSong() {
        throw new UnsupportedOperationException("SKELETON");
    }

    void setSustain(boolean sustain) {
        throw new UnsupportedOperationException("SKELETON");
    }

    void openSongs() {
        throw new UnsupportedOperationException("SKELETON");
    }

    void openSettings() {
        throw new UnsupportedOperationException("SKELETON");
    }

    void hideHints() {
        throw new UnsupportedOperationException("SKELETON");
    }

    void stopAudio() {
        throw new UnsupportedOperationException("SKELETON");
    }

    void deleteSong() {
        throw new UnsupportedOperationException("SKELETON");
    }

    void playTrack(AudioPlayer player, String songId, String name, LessonInfo.LessonStep step) {
        throw new UnsupportedOperationException("SKELETON");
    }

    void playSongWithLesson(SongModel model, String name, LessonInfo lesson, AudioPlayer player, LessonInfo.LessonStep step) {
        throw new UnsupportedOperationException("SKELETON");
    }

    void exportRecording(AudioPlayer player, Record record) {
        throw new UnsupportedOperationException("SKELETON");
    }

    void bumpHintTime() {
        throw new UnsupportedOperationException("SKELETON");
    }

    void leaveToList(int index) {
        throw new UnsupportedOperationException("SKELETON");
    }

    void animateRingPulse(float pivotX, float pivotY, float scale, float offset) {
        throw new UnsupportedOperationException("SKELETON");
    }

    void loadRecord(Ticker ticker, MidiRecord record) {
        throw new UnsupportedOperationException("SKELETON");
    }

    void setProgress(float progress) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public BaseScroller getMainScroller() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public ParticleEffect getBackgroundEffect() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
