/*
 * Drives the main play screen. buildStage places the bottom keyboard, an optional top keyboard,
 * and the top-row buttons, whose listeners call package-private methods here such as deleteRecord
 * and setSustain. A song starts through beginSong, which ends the previous song and lays its lane
 * over the bottom keyboard; the audio player plays a fun song, and a TimedPlayer plays a learning
 * song, feeding falling notes to noteScroller. Both kinds report notes through SongListener, which
 * posts them to the render thread and drops them once song no longer matches their step. Every key
 * pressed on a keyboard goes into take through recordNote, and the records button saves the take
 * and opens the records list. openSongs and beginSong close whatever else is open first, and
 * endSong, closeSongs and closeRecords do nothing when there is nothing to close.
 */
package com.dradario.piano.ui.actions;

import com.audio.timing.clock.Ticker;
import com.b.a.MidiTrack;
import com.b.a.a.MidiEvent;
import com.b.a.a.NoteEvent;
import com.b.a.a.NoteOff;
import com.b.a.a.NoteOn;
import com.b.a.b.MidiEventListener;
import com.b.a.b.MidiProcessor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.dradario.PianoApp;
import com.dradario.core.CoreGame;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.fonts.FontAsset;
import com.dradario.core.assets.fonts.FontBuilder;
import com.dradario.core.assets.graphics.AtlasAsset;
import com.dradario.core.platform.PlatformChannel;
import com.dradario.core.viewport.FixedViewport;
import com.dradario.g.TimedPlayer;
import com.dradario.piano.Events;
import com.dradario.piano.PianoGame;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.content.Recordings;
import com.dradario.piano.content.SongGroup;
import com.dradario.piano.content.SongModel;
import com.dradario.piano.game.scroll.NoteScroller;
import com.dradario.piano.game.tile.BaseScroller;
import com.dradario.piano.game.tile.BonusScrollLayer;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.piano.instrument.NoteData;
import com.dradario.piano.ui.scenes.game.callbacks.ActionCallback;
import com.dradario.piano.ui.scenes.game.lesson.LessonInfo;
import com.dradario.ui.widget.ToggleImage;

import java.io.IOException;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * The main screen: one or two keyboards of the current instrument, the buttons to the songs and
 * the settings and the sustain pedal, and the song list over them. A song shows its lane above
 * the bottom keyboard: a fun song plays by itself, flashing the lane on each note; a learning song
 * drops its notes down the lane, and each right key plays the next part of the melody.
 */
public final class PlayScreen extends BaseScreen<FixedViewport, Void> {
    private static final String TAG = "PlayScreen";
    /**
     * The y of the top row of buttons in the 640-high viewport.
     */
    private static final float BUTTONS_Y = 594f;
    /**
     * Height of the header row, and the step used to scroll the song list to a remembered row,
     * e.g. row 5 scrolls to 270.
     */
    private static final float ROW_HEIGHT = 54f;
    /**
     * Seconds without a played part before the lane hints.
     */
    private static final float HINT_DELAY = 4f;

    private FontAsset trebuchetFont;
    private ParticleEffect backgroundEffect;
    private Instrument instrument;
    private BaseScroller mainScroller, topScroller;
    /**
     * One clock is the speed control of both the lesson player and the falling notes, so both
     * follow the same tempo.
     */
    private final SongClock clock = new SongClock();
    /**
     * The ScrollListener of every keyboard, so keys played reach the falling notes; during a
     * learning song it also hosts those notes on the lane.
     */
    final NoteScroller noteScroller = new NoteScroller();
    /**
     * Set only while a learning song is on; render updates the falling notes and hints only then.
     */
    TimedPlayer timedPlayer;
    /**
     * The song's lane over the bottom keyboard; set exactly while a song is on.
     */
    BonusScrollLayer lane;
    /**
     * The song list overlay; null while it is closed.
     */
    Group songList;
    /**
     * The current song's step; player callbacks compare their own step with it by identity and
     * drop work for a song that has ended.
     */
    private LessonInfo.LessonStep song;
    /**
     * Returns to the list at the song's row; null when no song is on.
     */
    private ActionCallback songEnd;
    /**
     * The hint ring on the stage; null when none shows.
     */
    private Image ring;
    /**
     * Seconds since the last hint or played part.
     */
    private float hintTime;
    private AtlasAsset recordsAtlas;
    /**
     * What is played since the recording restarted, timed in milliseconds from its first note
     * (takeStart, -1 before it).
     */
    private MidiTrack take;
    /**
     * TimeUtils.millis of the take's first note, or -1 before it.
     */
    private long takeStart;
    /**
     * The record that delete and share act on: the one just saved, or the one selected in the
     * records list.
     */
    private MidiRecord selectedRecord;
    private ToggleImage deleteButton, shareButton;
    /**
     * Whether the records list is open; closeRecords acts only while it is.
     */
    private boolean recordsOpen;

    public PlayScreen(PianoGame game) {
        super(game, new FixedViewport(1136f, 640f), false);
    }

    @Override
    protected Asset[] loadAssets() {
        atlas = new AtlasAsset(game.assets, "play/play");
        trebuchetFont = new FontAsset("trebuchet_32_df");
        // Every naming's note names go into the font's characters, so any chosen naming can draw
        // its labels.
        StringBuilder names = new StringBuilder();
        for (BaseScroller.NoteNaming naming : BaseScroller.NoteNaming.values()) {
            names.append(naming.notes);
        }
        // The key-signature labels, Cyrillic ones too, and the song list's headers.
        names.append(translate("songs_fun")).append(translate("songs_learning"));
        fontBuilder = FontBuilder.from("Roboto-Regular").builder().withCharacters(names.toString(), true).withSize(20).build();
        recordsAtlas = new AtlasAsset(game.assets, "records/records");
        return new Asset[]{atlas, trebuchetFont, fontBuilder, recordsAtlas};
    }

    @Override
    protected void onAssetsLoaded(Asset<Object>[] assets) {
        super.onAssetsLoaded(assets);
        backgroundEffect = new ParticleEffect();
        // Needs the loaded atlas, so it can only be built once the assets are in.
        backgroundEffect.load(Gdx.files.internal("play/stars.p"), atlas.getAtlas());
    }

    @Override
    public void buildStage(Stage stage) {
        super.buildStage(stage);
        TextureAtlas textures = atlas.getAtlas();
        instrument = game.getContentManager().getCurrentInstrument();
        // Settings unloads the instrument when it is left.
        game.getAudioPlayer().loadInstrument(instrument);
        game.getAudioPlayer().setSustain(settings.isKbSustain());

        Image background = new Image(textures.findRegion("bg_main"));
        background.setBounds(0f, 0f, 1136f, 640f);
        stage.addActor(background);

        // Null turns the key labels off.
        BaseScroller.NoteNaming naming = settings.isKbSignatureNeeded() ? settings.getKbSignatureLocale() : null;
        mainScroller = addKeyboard(naming, BottomKeyListener.create(this), settings.getKbBottomScale(), settings.getBottomKbKey(), 0f);
        if (settings.getKbCount() == 2) {
            // A second keyboard sits directly above the bottom one, at its scaled height, and
            // saves its centre key straight to the settings.
            topScroller = addKeyboard(naming, settings::setTopKbKey, settings.getKbTopScale(), settings.getTopKbKey(),
                    mainScroller.getHeight() * mainScroller.getScaleY());
        }

        // The margin moves the edge buttons in from the sides of the viewport.
        float margin = viewport.getMargin();
        stage.addActor(new ToggleImage(10f + margin, BUTTONS_Y, button("btn_songs"), button("btn_songs_on"), null, SongsButtonListener.of(this)));
        stage.addActor(new ToggleImage(508f, BUTTONS_Y, button("btn_pedal"), button("btn_pedal_on"), PedalListener.of(this), null));
        stage.addActor(new ToggleImage(1006f - margin, BUTTONS_Y, button("btn_settings"), button("btn_settings_on"), null, SettingsButtonListener.of(this)));
        addRecordButtons();
        showFps(trebuchetFont.getFont());
    }

    /**
     * The records button, and the delete and share buttons that the records list shows with it.
     */
    private void addRecordButtons() {
        float margin = viewport.getMargin();
        stage.addActor(new ToggleImage(150f + margin, BUTTONS_Y, recordButton("btn_records"), recordButton("btn_records_on"), null, RecordsButtonListener.of(this)));
        deleteButton = new ToggleImage(726f - margin, BUTTONS_Y, recordButton("btn_delete"), recordButton("btn_delete_on"), null, DeleteRecordListener.create(this));
        shareButton = new ToggleImage(866f - margin, BUTTONS_Y, recordButton("btn_share"), recordButton("btn_share_on"), null,
                ExportListener.create(this, game.getAudioPlayer(), game.channel));
        // Hidden until toggleRecords opens the records list.
        deleteButton.setVisible(false);
        shareButton.setVisible(false);
        stage.addActor(deleteButton);
        stage.addActor(shareButton);
        // Each build of the stage starts with an empty take.
        restartRecording();
    }

    private Image recordButton(String region) {
        return new Image(recordsAtlas.getRegion(region));
    }

    private BaseScroller addKeyboard(BaseScroller.NoteNaming naming, BaseScroller.ValueListener listener, float scale, float key, float y) {
        // Every keyboard is interactive and reports its keys to noteScroller.
        BaseScroller scroller = new BaseScroller(this, atlas.getAtlas(), instrument, true, noteScroller, listener, naming, fontBuilder.getFont());
        // The scale is set before scrolling because setScroll divides by it.
        scroller.setScale(scale);
        scroller.setY(y);
        // An unset key centres the keyboard.
        scroller.scrollTo(key == Float.NEGATIVE_INFINITY ? scroller.getTiles().size / 2 : (int) key);
        stage.addActor(scroller);
        return scroller;
    }

    private Image button(String region) {
        return new Image(atlas.getRegion(region));
    }

    /**
     * The lane follows the bottom keyboard's scroll; a learning song moves on and, while no part
     * of it has played for a while, hints on its lane.
     */
    @Override
    public void render(float delta) {
        if (lane != null) {
            // Keeps the lane's columns over the bottom keyboard's keys as it scrolls.
            lane.setX(mainScroller.getX());
            lane.setScrollOffset(0f);
        }
        if (timedPlayer != null) {
            noteScroller.update(delta);
            hintTime += delta;
            // With nothing played, a hint starts at 4 s, and since hintTime restarts, again about
            // 4 s later.
            if (hintTime > HINT_DELAY) {
                hintTime = 0f;
                // The ring pulse runs now, and hideHints runs two seconds later.
                stage.addAction(sequence(run(RingPulseRunnable.of(this, 0.5f, 0.15f, 1.2f, 0.3f)), delay(2f), run(HideHintsRunnable.of(this))));
            }
        }
        // Updates come first so that the stage draws this frame's state.
        super.render(delta);
    }

    @Override
    public void pause() {
        // The falling notes stop and the hint goes while the app is paused; onResumeScreen resumes
        // the notes.
        pauseSongViews();
        super.pause();
    }

    @Override
    public void hide() {
        // Leaving the screen ends the song and closes the records list, so no player or overlay
        // outlasts it.
        endSong();
        closeRecords();
        super.hide();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Null when the assets never finished loading.
        if (backgroundEffect != null) {
            backgroundEffect.dispose();
        }
    }

    /**
     * Back closes the song list, leaves a song for the list, and otherwise leaves the app.
     */
    @Override
    protected boolean onBackPressed() {
        // The parent handles Back first; this order applies only when it does not.
        if (!super.onBackPressed()) {
            if (songList != null) {
                closeSongs();
            } else if (songEnd != null) {
                songEnd.execute();
            } else {
                Gdx.app.exit();
            }
        }
        return true;
    }

    /**
     * After the pause screen, the falling notes go on.
     */
    public void onResumeScreen() {
        noteScroller.resume();
    }

    public void startFunSong(MidiRecord record) {
        LessonInfo.LessonStep step = beginSong(SongGroup.FUN, record);
        // Posted to run after this frame; playTrack plays the song only if this step is still the
        // current one.
        Gdx.app.postRunnable(PlayTrackRunnable.of(this, game.getAudioPlayer(), record.getFileName(), record.getName(), step));
    }

    /**
     * The lesson player steps through the song from the frames, sending its guide notes down the
     * lane and playing a part of the melody on each right key.
     */
    public void startLearningSong(MidiRecord record) {
        LessonInfo.LessonStep step = beginSong(SongGroup.LEARNING, record);
        timedPlayer = new TimedPlayer(noteScroller);
        timedPlayer.setListener(NotePlayedListener.create(this));
        timedPlayer.setSpeedControl(clock);
        // sound is true because the lesson player does not sound the notes itself; onSongNote
        // does.
        timedPlayer.registerEventListener(new SongListener(step, true));
        noteScroller.setTicker(timedPlayer);
        noteScroller.setSpeedControl(clock);
        // The lane hosts the falling notes, given the id one below the instrument's lowest key.
        noteScroller.setHost(lane, instrument.getKeys()[0].id - 1);
        // The lesson player starts with the next update.
        noteScroller.reset();
        // The file is loaded later through loadRecord, which ignores it if another player has
        // replaced this one.
        Gdx.app.postRunnable(DeferredLoader.create(this, timedPlayer, record));
    }

    /**
     * The take starts again, empty.
     */
    public void restartRecording() {
        take = new MidiTrack();
        takeStart = -1;
    }

    /**
     * A key of a keyboard went down or up: the take notes it.
     */
    public void recordNote(int note, boolean on) {
        long now = TimeUtils.millis();
        // The first note on starts the clock; a note off before it, e.g. from a key held while the
        // take restarted, is dropped.
        if (takeStart < 0) {
            if (!on) {
                return;
            }
            takeStart = now;
        }
        // A first press at 10000 ms and its release at 10250 ms store an on at 0 and an off at
        // 250, both on channel 0.
        take.insertEvent(on ? new NoteOn(now - takeStart, 0, note, 100) : new NoteOff(now - takeStart, 0, note, 0));
    }

    /**
     * The take starts again when the game shows next.
     */
    public void scheduleRefresh() {
        // Posted so that the new take is made on the render thread.
        Gdx.app.postRunnable(this::restartRecording);
    }

    void pauseSongViews() {
        noteScroller.pause();
        hideHints();
    }

    /**
     * The records button saves what was played as a record and lists the records, the new one
     * selected, with the delete and share buttons; again, or Back, closes the list.
     */
    void toggleRecords() {
        // A second tap closes the list.
        if (recordsOpen) {
            closeRecords();
            return;
        }
        selectedRecord = null;
        // Saved only when the take has a note; if saving fails, the error is logged and no record
        // is selected.
        if (takeStart >= 0) {
            try {
                selectedRecord = Recordings.save(take);
                Gdx.app.log(TAG, "saved " + selectedRecord.getName());
            } catch (IOException e) {
                Gdx.app.error(TAG, "can't save the take", e);
            }
        }
        // The take restarts whether or not it was saved.
        restartRecording();
        recordsOpen = true;
        deleteButton.setVisible(true);
        shareButton.setVisible(true);
        // The list's selection and play requests come back through this listener.
        game.setRecordsListener(new RecordsListener());
        setBackHandler(() -> {
            closeRecords();
            return true;
        });
        ((PianoApp) Gdx.app).showRecords(selectedRecord);
    }

    private void closeRecords() {
        // Guarded so that hide and openSongs can call it while the list is already closed.
        if (recordsOpen) {
            recordsOpen = false;
            // Stops any record the list may be playing.
            game.getAudioPlayer().stop();
            deleteButton.setVisible(false);
            shareButton.setVisible(false);
            setBackHandler(null);
            ((PianoApp) Gdx.app).hideRecords();
        }
    }

    /**
     * The pedal holds the notes while it is down; sustain locked in the settings holds them always.
     */
    void setSustain(boolean sustain) {
        // With the pedal up and sustain on in the settings, notes are still sustained.
        game.getAudioPlayer().setSustain(sustain || settings.isKbSustain());
    }

    /**
     * Ends a song and lists the songs of both groups side by side, fun on the left, each row
     * starting its song; the list shows the row of the song last left.
     */
    void openSongs() {
        // Any song, records list or earlier song list is closed first.
        endSong();
        closeRecords();
        closeSongs();
        songList = new Group();
        Image dim = button("list_bg");
        dim.setBounds(0f, 0f, 1136f, 640f);
        songList.addActor(dim);

        Label.LabelStyle style = new Label.LabelStyle(trebuchetFont.getFont(), Color.WHITE);
        SongModel songs = game.getSongModel();
        LessonInfo[] lessons = {songs.getLesson(SongGroup.FUN), songs.getLesson(SongGroup.LEARNING)};
        Table table = new Table();
        table.top();
        for (LessonInfo lesson : lessons) {
            // One header per group, fun then learning, so the fun songs form the left column.
            Label header = new Label(localize("songs_" + lesson.group.getKey()), new Label.LabelStyle(fontBuilder.getFont(), Color.WHITE));
            header.setFontScale(1.5f);
            table.add(header).height(ROW_HEIGHT);
        }
        // 12 fun songs and 8 learning songs give 12 rows, and rows 8 to 11 get an empty right
        // cell.
        int rows = Math.max(lessons[0].steps.size, lessons[1].steps.size);
        for (int i = 0; i < rows; i++) {
            table.row();
            for (LessonInfo lesson : lessons) {
                if (i >= lesson.steps.size) {
                    table.add();
                    continue;
                }
                LessonInfo.LessonStep step = lesson.steps.get(i);
                MidiRecord record = step.record;
                ToggleImage row = new ToggleImage(0f, 0f, button("row"), button("row_on"), null,
                        SongRowListener.of(this, songs, record.getName(), lesson, game.getAudioPlayer(), step));
                // A record with no artist gets no gap.
                String artist = record.getArtist().isEmpty() ? "" : "  " + record.getArtist();
                Label text = new Label(record.getTitle() + artist + "  " + record.getDurationText(), style);
                text.setFontScale(1.5f);
                text.setPosition(16f, (row.getHeight() - text.getPrefHeight()) * 0.5f);
                // The label ignores touches so that taps reach the row.
                text.setTouchable(Touchable.disabled);
                row.addActor(text);
                table.add(row).size(row.getWidth(), row.getHeight()).pad(3f);
            }
        }
        ScrollPane pane = new ScrollPane(table);
        pane.setBounds(40f, 20f, 1056f, 560f);
        songList.addActor(pane);
        // Laid out first so that the scroll range is known before scrolling.
        pane.layout();
        pane.setScrollY(game.getPlayScreenModel().songIndex * ROW_HEIGHT);
        // Shows the new scroll position at once, without the pane's smooth scrolling.
        pane.updateVisualScroll();

        ToggleImage close = new ToggleImage(1006f - viewport.getMargin(), BUTTONS_Y, button("btn_close"), button("btn_close_on"), null,
                image -> closeSongs());
        songList.addActor(close);
        stage.addActor(songList);
    }

    private void closeSongs() {
        // Does nothing when the list is closed.
        if (songList != null) {
            songList.remove();
            songList = null;
        }
    }

    void openSettings() {
        transitionTo(createScreen(ScreenKind.SETTINGS));
    }

    void hideHints() {
        // Does nothing when no ring shows.
        if (ring != null) {
            ring.remove();
            ring = null;
        }
    }

    /**
     * Stops a fun song's player and the lesson player.
     */
    void stopAudio() {
        game.getAudioPlayer().stop();
        // The lesson player is stopped only once it has loaded a file.
        if (timedPlayer != null && timedPlayer.getMidiFile() != null) {
            timedPlayer.stop();
        }
    }

    /**
     * Deletes the record selected in the list; the list then selects its first.
     */
    void deleteRecord() {
        if (selectedRecord != null) {
            // Playback stops first, since this record may be the one playing.
            game.getAudioPlayer().stop();
            Recordings.delete(selectedRecord);
            ((PianoApp) Gdx.app).removeRecord(selectedRecord);
            // Cleared so that a second tap does nothing until another record is selected.
            selectedRecord = null;
        }
    }

    /**
     * Plays a fun song, unless another song has taken its place since it was asked for.
     */
    void playTrack(AudioPlayer player, String fileName, String name, LessonInfo.LessonStep step) {
        // If a song has started or ended since the post, song no longer matches and nothing plays.
        if (song == step) {
            Gdx.app.log(TAG, "fun song " + name + " from " + fileName);
            // sound is false because the audio player sounds the song itself; the listener only
            // flashes the lane.
            player.play(step.record, new SongListener(step, false));
        }
    }

    /**
     * A song chosen in the list starts in the mode of its group, if it is not locked or the app
     * is purchased.
     */
    void playSongWithLesson(SongModel model, String name, LessonInfo lesson, AudioPlayer player, LessonInfo.LessonStep step) {
        // A purchase skips the lock; a locked song only logs an event, and the list stays open.
        if (!isPurchased() && !model.isUnlocked(lesson.group, step.record)) {
            Events.log("song_locked", name);
            return;
        }
        // Any playback stops before the song starts.
        player.stop();
        closeSongs();
        if (lesson.group == SongGroup.FUN) {
            game.startFunSong(step.record);
        } else {
            game.startLearningSong(step.record);
        }
    }

    /**
     * Shares the record selected in the list on the share screen, which plays it: its notation
     * is drawn now, its audio is rendered when it is shared.
     */
    void exportRecording(AudioPlayer player, PlatformChannel channel) {
        if (selectedRecord != null) {
            player.stop();
            game.getContentManager().setCurrentRecord(selectedRecord);
            // The notation image is written now; the audio path is only passed on.
            String imagePath = Recordings.sharePath(selectedRecord, "png");
            Recordings.writeNotation(selectedRecord, imagePath);
            transitionTo(new ShareScreen(game, selectedRecord, Recordings.sharePath(selectedRecord, "mp3"), imagePath));
        }
    }

    /**
     * A part of the melody was played: the hint waits again.
     */
    void bumpHintTime() {
        hintTime = 0f;
        hideHints();
    }

    void leaveToList(int index) {
        // openSongs scrolls to this index.
        game.getPlayScreenModel().songIndex = index;
        openSongs();
    }

    /**
     * A ring on the lane, at pivotX and pivotY of its width and height, grows to scale and back,
     * each way in duration seconds.
     */
    void animateRingPulse(float pivotX, float pivotY, float scale, float duration) {
        // Only one ring shows at a time.
        hideHints();
        if (lane == null) {
            return;
        }
        ring = button("magic_ring");
        ring.setOrigin(Align.center);
        // pivotX 0.5 and pivotY 0.15 centre the ring across the screen and place it 15% up the
        // lane's scaled height.
        ring.setPosition(pivotX * CoreGame.width - ring.getWidth() * 0.5f,
                lane.getY() + pivotY * lane.getHeight() * lane.getScaleY() - ring.getHeight() * 0.5f);
        // Touches pass through to the lane and the keys.
        ring.setTouchable(Touchable.disabled);
        // Pulses until hideHints removes the ring.
        ring.addAction(forever(sequence(scaleTo(scale, scale, duration), scaleTo(1f, 1f, duration))));
        stage.addActor(ring);
    }

    /**
     * Loads the record's MIDI file into a player and starts it.
     */
    void loadRecord(Ticker ticker, MidiRecord record) {
        // A loader posted for a player that a later song has replaced does nothing.
        if (ticker == timedPlayer) {
            ((MidiProcessor) ticker).loadFile(record.getMidiFile());
            ((MidiProcessor) ticker).play();
        }
    }

    /**
     * The key at the middle of the bottom keyboard, kept for the next visit.
     */
    void setBottomKey(float key) {
        // Stored as reported: a tile index held as a float.
        settings.setBottomKbKey(key);
    }

    public BaseScroller getMainScroller() {
        return mainScroller;
    }

    public ParticleEffect getBackgroundEffect() {
        return backgroundEffect;
    }

    /**
     * Ends any song, then lays the lane over the bottom keyboard, in place of a top keyboard.
     */
    private LessonInfo.LessonStep beginSong(SongGroup group, MidiRecord record) {
        endSong();
        closeSongs();
        LessonInfo.LessonStep step = null;
        // The listed step, if found, carries the song's list index; if several records are equal,
        // the last one wins.
        for (LessonInfo.LessonStep listed : game.getSongModel().getLesson(group).steps) {
            if (listed.record.equals(record)) {
                step = listed;
            }
        }
        // A song not in its list starts with index 0, so leaving it shows the top of the list.
        song = step != null ? step : new LessonInfo.LessonStep(record, 0);
        songEnd = LeaveToListAction.of(this, song.index);
        lane = new BonusScrollLayer(this, atlas.getAtlas(), instrument, null, null, topScroller != null);
        // The lane takes the bottom keyboard's scale and sits on top of it.
        lane.setScale(mainScroller.getScaleX());
        lane.setY(mainScroller.getHeight() * mainScroller.getScaleY());
        stage.addActor(lane);
        if (topScroller != null) {
            // The lane takes the top keyboard's place until endSong shows the keyboard again.
            topScroller.setVisible(false);
        }
        // A new song waits the full delay before its first hint.
        hintTime = 0f;
        return song;
    }

    /**
     * However a song ends, its falling notes go, so no key is judged against them.
     */
    private void endSong() {
        // Each step does nothing when there is nothing to end, so endSong can run when no song is
        // on.
        stopAudio();
        hideHints();
        noteScroller.reset();
        timedPlayer = null;
        // With song null, late events posted by the old player find no match and are dropped.
        song = null;
        songEnd = null;
        if (lane != null) {
            lane.remove();
            lane = null;
        }
        if (topScroller != null) {
            topScroller.setVisible(true);
        }
    }

    /**
     * A note of the song, on the render thread: a learning song sounds it here, a fun song's
     * player sounds it itself; a note on also flashes its column of the lane.
     */
    private void onSongNote(int id, boolean on, boolean sound) {
        NoteData[] keys = instrument.getKeys();
        // Key ids run up from the lowest key: with the lowest at 21, note 60 gives index 39; notes
        // outside the keyboard are ignored.
        int index = id - keys[0].id;
        if (index < 0 || index >= keys.length) {
            return;
        }
        if (sound && on) {
            game.getAudioPlayer().playNote(instrument, keys[index]);
        } else if (sound) {
            game.getAudioPlayer().releaseNote(instrument, keys[index]);
        }
        if (on) {
            // Only a note on flashes the lane; lane is always set when this runs, because song and
            // lane are set and cleared together.
            lane.setNoteHighlighted(lane.getNoteAt(index), true);
        }
    }

    /**
     * The records list's selection and play button, on the render thread: a record plays with
     * its playing flag up, which shows the stop button on its row.
     */
    private final class RecordsListener implements MidiRecord.MidiRecordListener {
        @Override
        public void onRecordSelected(MidiRecord record) {
            selectedRecord = record;
        }

        @Override
        public void onStopRequested(MidiRecord record, boolean preloaded) {
            game.getAudioPlayer().stop();
        }

        @Override
        public void onPlayRequested(MidiRecord record, MidiEventListener listener, boolean preloaded) {
            // The flag goes up before play and down in onStop, before the list's own listener
            // hears about it.
            record.setPlaying(true);
            game.getAudioPlayer().play(record, new MidiEventListener() {
                @Override
                public void onStart(boolean fromStart) {
                    listener.onStart(fromStart);
                }

                @Override
                public void onEvent(MidiEvent event, long ms) {
                    listener.onEvent(event, ms);
                }

                @Override
                public void onStop(boolean finished) {
                    record.setPlaying(false);
                    listener.onStop(finished);
                }
            });
        }
    }

    /**
     * Hears a song's player, on the player's thread; what it hears is handed to the render thread
     * while the song is still on.
     */
    private final class SongListener implements MidiEventListener {
        private final LessonInfo.LessonStep step;
        private final boolean sound;

        SongListener(LessonInfo.LessonStep step, boolean sound) {
            this.step = step;
            this.sound = sound;
        }

        @Override
        public void onStart(boolean fromStart) {
        }

        @Override
        public void onEvent(MidiEvent event, long ms) {
            // Only note events matter here; all others are ignored.
            if (event instanceof NoteEvent) {
                final NoteEvent note = (NoteEvent) event;
                // A NoteOn with velocity 0 counts as a note off, as MIDI allows.
                final boolean on = note instanceof NoteOn && note.getVelocity() > 0;
                // Posted because the player calls from its own thread and the stage is changed on
                // the render thread.
                Gdx.app.postRunnable(() -> {
                    if (song == step) {
                        onSongNote(note.getNoteValue(), on, sound);
                    }
                });
            }
        }

        /**
         * At the end of the song, the list comes back at its row.
         */
        @Override
        public void onStop(boolean finished) {
            // Only a finished song returns to the list; a stopped one, such as one ended by
            // endSong, does not.
            if (finished) {
                Gdx.app.postRunnable(() -> {
                    if (song == step) {
                        songEnd.execute();
                    }
                });
            }
        }
    }

    /**
     * The tempo of the lesson player, set by the song's tempo events; the notes fall at half a key
     * height a second at 120 beats a minute.
     */
    private static final class SongClock implements TimedPlayer.SpeedControl {
        /**
         * Microseconds per beat: 500000 is 120 beats a minute, since 60,000,000 / 500,000 = 120.
         */
        private float interval = 500000f;

        @Override
        public float getInterval() {
            return interval;
        }

        @Override
        public float getTempo() {
            // Always the 120 bpm value, whatever setInterval has stored.
            return 500000f;
        }

        @Override
        public void setInterval(float interval) {
            this.interval = interval;
        }
    }
}
