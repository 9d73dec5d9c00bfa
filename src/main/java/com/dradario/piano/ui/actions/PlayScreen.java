package com.dradario.piano.ui.actions;

import com.audio.timing.clock.Ticker;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.fonts.FontAsset;
import com.dradario.core.assets.fonts.FontBuilder;
import com.dradario.core.assets.graphics.AtlasAsset;
import com.dradario.core.platform.Record;
import com.dradario.core.viewport.FixedViewport;
import com.dradario.piano.PianoGame;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.content.SongModel;
import com.dradario.piano.game.scroll.NoteScroller;
import com.dradario.piano.game.tile.BaseScroller;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.piano.ui.scenes.game.lesson.LessonInfo;
import com.dradario.ui.widget.ToggleImage;

/**
 * The main screen: one or two keyboards of the current instrument, the button to the settings
 * and the sustain pedal.
 */
public final class PlayScreen extends BaseScreen<FixedViewport, Void> {
    private static final float BUTTONS_Y = 594f;

    private FontAsset trebuchetFont;
    private ParticleEffect backgroundEffect;
    private Instrument instrument;
    private BaseScroller mainScroller, topScroller;
    final NoteScroller noteScroller = new NoteScroller();

    public PlayScreen(PianoGame game) {
        super(game, new FixedViewport(1136f, 640f), false);
    }

    @Override
    protected Asset[] loadAssets() {
        atlas = new AtlasAsset(game.assets, "play/play");
        trebuchetFont = new FontAsset("trebuchet_32_df");
        StringBuilder names = new StringBuilder();
        for (BaseScroller.ValueLevel level : BaseScroller.ValueLevel.values()) {
            names.append(level.notes);
        }
        // The key-signature labels, Cyrillic ones too.
        helper = FontBuilder.from("Roboto-Regular").builder().withCharacters(names.toString(), true).withSize(20).build();
        return new Asset[]{atlas, trebuchetFont, helper};
    }

    @Override
    protected void onAssetsLoaded(Asset<Object>[] assets) {
        super.onAssetsLoaded(assets);
        backgroundEffect = new ParticleEffect();
        backgroundEffect.load(Gdx.files.internal("play/stars.p"), atlas.getAtlas());
    }

    @Override
    public void buildStage(Stage stage) {
        super.buildStage(stage);
        TextureAtlas textures = atlas.getAtlas();
        instrument = game.getContentManager().getCurrentInstrument();
        // Settings unloads the instrument when it is left.
        game.getAudioManager().loadInstrument(instrument);
        game.getAudioManager().setSustain(settings.isKbSustain());

        Image background = new Image(textures.findRegion("bg_main"));
        background.setBounds(0f, 0f, 1136f, 640f);
        stage.addActor(background);

        BaseScroller.ValueLevel level = settings.isKbSignatureNeeded() ? settings.getKbSignatureLocale() : null;
        mainScroller = addKeyboard(level, ProgressListener.create(this), settings.getKbBottomScale(), settings.getBottomKbKey(), 0f);
        if (settings.getKbCount() == 2) {
            topScroller = addKeyboard(level, settings::setTopKbKey, settings.getKbTopScale(), settings.getTopKbKey(),
                    mainScroller.getHeight() * mainScroller.getScaleY());
        }

        float margin = viewport.getMargin();
        stage.addActor(new ToggleImage(508f, BUTTONS_Y, button("btn_pedal"), button("btn_pedal_on"), PresenterSeekListener.of(this), null));
        stage.addActor(new ToggleImage(1006f - margin, BUTTONS_Y, button("btn_settings"), button("btn_settings_on"), null, PresenterStopListener.of(this)));
        showFps(trebuchetFont.getFont());
    }

    private BaseScroller addKeyboard(BaseScroller.ValueLevel level, BaseScroller.ValueListener listener, float scale, float key, float y) {
        BaseScroller scroller = new BaseScroller(this, atlas.getAtlas(), instrument, true, noteScroller, listener, level, helper.getFont());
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

    @Override
    public void dispose() {
        super.dispose();
        if (backgroundEffect != null) {
            backgroundEffect.dispose();
        }
    }

    /**
     * Back leaves the app.
     */
    @Override
    protected boolean onBackPressed() {
        if (!super.onBackPressed()) {
            Gdx.app.exit();
        }
        return true;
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

    /**
     * The pedal holds the notes while it is down; sustain locked in the settings holds them always.
     */
    void setSustain(boolean sustain) {
        game.getAudioManager().setSustain(sustain || settings.isKbSustain());
    }

    void openSongs() {
        throw new UnsupportedOperationException("SKELETON");
    }

    

    void openSettings() {
        transitionTo(createScreen(ScreenKind.FOUR));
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

    /**
     * The key at the middle of the bottom keyboard, kept for the next visit.
     */
    void setProgress(float progress) {
        settings.setBottomKbKey(progress);
    }

    public BaseScroller getMainScroller() {
        return mainScroller;
    }

    public ParticleEffect getBackgroundEffect() {
        return backgroundEffect;
    }



    






}
