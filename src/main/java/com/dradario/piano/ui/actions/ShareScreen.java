/*
 * Lets the user share the current recording as an audio file, a MIDI file or a notation image.
 * setupStage builds the scene from the share atlas: a selector picks the kind, and a popup, while
 * open, shows a dim overlay and locks the selector and back button. A social widget holds two
 * icons, each paired with a ShareClickListener, one plain and one flagged hq. A click sends a
 * platform request whose code depends on the kind and the flag; for audio, the file is first
 * rendered to audioPath on a new thread while the loading widget runs. resume replays the current
 * record, and pause and onBackPressed stop it.
 */
package com.dradario.piano.ui.actions;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dradario.analytics.Analytics;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.graphics.AtlasAsset;
import com.dradario.core.assets.graphics.TextureAsset;
import com.dradario.core.assets.fonts.FontAsset;
import com.dradario.core.assets.fonts.FontBuilder;
import com.dradario.core.platform.Params;
import com.dradario.core.platform.PlatformChannel;
import com.dradario.core.viewport.FixedViewport;
import com.dradario.core.view.ScreenStage;
import com.dradario.piano.PianoGame;
import com.dradario.piano.audio.AudioCallback;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.piano.ui.widgets.LoadingWidget;
import com.dradario.piano.ui.widgets.share.PopupWidget;
import com.dradario.piano.ui.widgets.share.SelectorWidget;
import com.dradario.piano.ui.widgets.share.SocialWidget;
import com.dradario.ui.widget.DimOverlay;
import com.dradario.ui.widget.ToggleImage;

public final class ShareScreen extends BaseScreen {
    /**
     * Set by any of the three share actions and read by onBackPressed only to log that the user
     * left without sharing.
     */
    private boolean shared;

    public ShareScreen(final PianoGame game, final MidiRecord record, final String audioPath, final String imagePath) {
        super(game, new FixedViewport(1136.0f, 640.0f), false);
        this.record = record;
        this.audioPath = audioPath;
        this.imagePath = imagePath;
    }

    @Override
    protected ScreenStage createStage(final Viewport viewport) {
        return new ScreenStage((FixedViewport) viewport);
    }

    @Override
    protected Asset[] loadAssets() {
        // setupStage reads every asset created here through get or getRegion.
        atlas = new AtlasAsset(((PianoGame) game).assets, "share/share");
        background = new TextureAsset(((PianoGame) game).assets, "share/bg_share");
        trebuchetFont = new FontAsset("trebuchet_32_df");
        final FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.borderWidth = 2.0f;
        param.borderColor = Color.DARK_GRAY;
        // The generated font holds only the characters of translate("share"), at size 26 with a 2
        // px dark grey border; the selector labels are drawn with it.
        fontBuilder = FontBuilder.from("Roboto-Regular")
                .withParameter(param)
                .builder()
                .withCharacters(translate("share"), false)
                .withSize(26)
                .build();
        return new Asset[] {atlas, background, trebuchetFont, fontBuilder};
    }

    @Override
    public void resume() {
        super.resume();
        ((PianoGame) getGame()).getAudioPlayer().prepare();
        ((PianoGame) getGame()).getAudioPlayer().play(((PianoGame) getGame()).getContentManager().getCurrentRecord(), null);
    }

    @Override
    public void setupStage(final Stage stage) {
        super.setupStage(stage);
        final float offset = getViewportOffset();
        final Image bg = new Image(background.get());
        bg.setFillParent(true);
        bg.setPosition(offset, 0.0f);
        final PopupWidget.PopupStyle style = new PopupWidget.PopupStyle();
        style.close = new TextureRegionDrawable(atlas.getRegion("btn_close"));
        style.paper = new TextureRegionDrawable(atlas.getRegion("paper"));
        // The frame stretches as a nine-patch with a 14 px fixed border on each side.
        style.frame = new NinePatchDrawable(new NinePatch(atlas.getRegion("frame"), 14, 14, 14, 14));
        style.fileIcon = new TextureRegionDrawable(atlas.getRegion("ico_file"));
        style.font = trebuchetFont.get();
        // midiPath and the photo texture are set only on Android. Elsewhere midiPath stays null,
        // the popup style gets no image, and dispose has no texture to free.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            midiPath = new java.io.File(record.getFileName()).getAbsolutePath();
            photoTexture = new Texture(Gdx.files.absolute(imagePath));
            photoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            style.image = new TextureRegionDrawable(new TextureRegion(photoTexture));
        }

        final ToggleImage backButton = new ToggleImage(3 + offset, 23.0f, new Image(atlas.getRegion("btn_back")), new Image(atlas.getRegion("btn_back_press")));
        backButton.setToggleListener(param -> goBack());
        final Color overlayColor = new Color(Color.BLACK);
        // Start and end colors are the same black at alpha 0.46, so the overlay color does not
        // change between them.
        overlayColor.a = 0.46f;
        final DimOverlay overlay = new DimOverlay();
        // The size is the 1136x640 virtual size, the units of the stage.
        overlay.setSize(viewport.getWorldWidth(), viewport.getWorldHeight());
        overlay.setStartColor(overlayColor);
        overlay.setEndColor(overlayColor);
        overlay.setVisible(false);
        overlay.getColor().a = 0.9f;
        final PopupWidget popup = new PopupWidget(style, offset) {
            @Override
            public void onSelectionChanged(final int selection) {
                super.onSelectionChanged(selection);
                final boolean midi = selection == SelectorWidget.SelectionType.MIDI;
                socialButtons.setState(midi ? 0 : 1);
            }
        };
        // Moves left by about a third of the margin: with an offset of 100, x is 695 - 34 = 661.
        popup.setPosition(695.0f - 0.34f * offset, 178.0f);
        popup.setPopupListener(new PopupWidget.PopupListener() {
            // While the popup is open, the overlay shows and the selector and back button ignore
            // touches; onClosed reverses each of these.
            @Override
            public void onOpened() {
                overlay.setVisible(true);
                if (ShareScreen.this.selector != null) {
                    ShareScreen.this.selector.setTouchable(Touchable.disabled);
                }
                backButton.setTouchable(Touchable.disabled);
            }

            @Override
            public void onClosed() {
                overlay.setVisible(false);
                if (ShareScreen.this.selector != null) {
                    ShareScreen.this.selector.setTouchable(Touchable.enabled);
                }
                backButton.setTouchable(Touchable.enabled);
            }
        });
        popup.getImage().addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                Analytics.getInstance().logEvent("Share_image_tap");
            }
        });
        final TextureAtlas.AtlasRegion decorRegion = atlas.getRegion("decor");
        final Image decor1 = new Image(decorRegion);
        // The first decor sits at the bottom right edge, inside the margin. The second is a
        // vertically flipped copy at the top, and the lion is centred vertically between them.
        decor1.setPosition(1136.0f - decor1.getWidth() - offset, 0.0f);
        final TextureRegion decorFlipped = new TextureRegion(decorRegion);
        decorFlipped.flip(false, true);
        final Image decor2 = new Image(decorFlipped);
        decor2.setPosition(1136.0f - decor2.getWidth() - offset, 640.0f - decor2.getHeight());
        final Image decorLion = new Image(atlas.getRegion("decor_lion"));
        decorLion.setPosition(1136.0f - decorLion.getWidth() - offset, (640.0f - decorLion.getHeight()) * 0.5f);
        final TextureRegionDrawable loadingDrawable = new TextureRegionDrawable(atlas.getRegion("loading_piano"));
        final TextureRegionDrawable dotDrawable = new TextureRegionDrawable(atlas.getRegion("dot"));
        loadingIndicator = new LoadingWidget(loadingDrawable, dotDrawable);
        // Centred on the 1136x640 stage: a widget 200 units wide gets x = (1136 - 200) * 0.5 =
        // 468.
        final float mx = (1136.0f - loadingIndicator.getWidth()) * 0.5f;
        final float my = (640.0f - loadingIndicator.getHeight()) * 0.5f;
        loadingIndicator.setPosition(mx, my);
        // Added here and again at the end. scene2d's addActor first removes an actor from its
        // current parent, so the final call leaves the widget drawn above everything else.
        stage.addActor(loadingIndicator);
        final SelectorWidget.SelectorStyle selectorStyle = new SelectorWidget.SelectorStyle();
        final Label.LabelStyle labelStyle = new Label.LabelStyle(fontBuilder.get(), new Color(-608272385));
        selectorStyle.selection = new TextureRegionDrawable(atlas.getRegion("selection_tumbler"));
        selectorStyle.tumbler = new TextureRegionDrawable(atlas.getRegion("tumbler"));
        selectorStyle.audioLabel = new Label(localize("piano_share_audio_file"), labelStyle);
        selectorStyle.midiLabel = new Label(localize("piano_share_midi_file"), labelStyle);
        selectorStyle.notationLabel = new Label(localize("piano_share_music_notation"), labelStyle);
        selectorStyle.selection = new TextureRegionDrawable(atlas.getRegion("selection_tumbler"));
        selectorStyle.circle = new TextureRegionDrawable(atlas.getRegion("circle_share"));
        selector = new SelectorWidget(selectorStyle);
        selector.setPosition(380.0f, (640.0f - selector.getHeight()) * 0.5f);
        selector.setPopup(popup);
        final SocialWidget.SocialStyle social = new SocialWidget.SocialStyle();
        social.initialState = 1;
        social.pattern = atlas.getRegion("ptrn_share");
        social.cornerPattern = atlas.getRegion("ptrn_corner_share");
        social.button = atlas.getRegion("btn_social");
        social.buttonPressed = atlas.getRegion("btn_social_press");
        // Icons and listeners pair by index: the first icon uses a plain listener, and the second
        // uses one with hq set.
        social.icons = new TextureRegion[] {atlas.getRegion("ico_share"), atlas.getRegion("cratubbles_icon")};
        social.listeners = new EventListener[] {new ShareClickListener(false), new ShareClickListener(true)};
        socialButtons = new SocialWidget(social);
        // x is 60 units in from the right edge, minus the margin; a margin of 0 gives 1076.
        socialButtons.setPosition(1136.0f - getViewportOffset() - 60.0f, 20.0f);
        socialButtons.setState(1);
        // Add order is draw order. The background comes first, the overlay sits above the
        // selector, the popup sits above the overlay, and the loading widget ends up on top.
        stage.addActor(bg);
        stage.addActor(backButton);
        stage.addActor(socialButtons);
        stage.addActor(decor1);
        stage.addActor(decorLion);
        stage.addActor(decor2);
        stage.addActor(selector);
        stage.addActor(overlay);
        stage.addActor(popup);
        stage.addActor(loadingIndicator);
    }

    void goBack() {
        onBackPressed();
    }

    @Override
    public void pause() {
        ((PianoGame) game).getAudioPlayer().stop();
        super.pause();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The texture exists only when setupStage ran on Android.
        if (photoTexture != null) {
            photoTexture.dispose();
        }
    }

    @Override
    protected boolean onBackPressed() {
        final Stage stage = getStage();
        // Logged on every back press until a share action sets shared. This includes presses that
        // end up not changing the screen.
        if (!shared) {
            Analytics.getInstance().logEvent("Share_back_not_shared");
        }
        if (stage != null) {
            ((PianoGame) game).getAudioPlayer().stop();
            // While the root is untouchable, the transition is skipped, so the back press only
            // stops the audio.
            if (Touchable.disabled != stage.getRoot().getTouchable()) {
                transitionTo(new PlayScreen((PianoGame) getGame()));
            }
        }
        // Always reports the back press as handled, whether or not the screen changed.
        return true;
    }

    private float getViewportOffset() {
        final Viewport viewport = getStage().getViewport();
        // Returns the margin of a FixedViewport, otherwise 0. With a margin of 50, for example,
        // the back button is placed at x = 53.
        return (viewport instanceof FixedViewport) ? ((FixedViewport) viewport).getMargin() : 0.0f;
    }

    public void stopLoading() {
        // The widget is null until setupStage creates it, so a call before that does nothing.
        if (loadingIndicator != null) {
            loadingIndicator.stop();
        }
    }

    private Texture photoTexture;
    private SelectorWidget selector;
    private SocialWidget socialButtons;
    final MidiRecord record;
    private FontAsset trebuchetFont;
    private TextureAsset background;
    private String audioPath;
    private String imagePath;
    /**
     * Absolute path of the record's file, set only on Android in setupStage. It is the render
     * input for audio and is passed with every share request.
     */
    String midiPath;
    LoadingWidget loadingIndicator;

    final class ShareClickListener extends ClickListener {
        private boolean hq;
        /**
         * One Params instance per listener, created once and passed to every request this listener
         * sends.
         */
        final Params params;

        public ShareClickListener(final boolean hq) {
            this.params = new Params();
            this.hq = hq;
        }

        @Override
        public void clicked(final InputEvent event, final float x, final float y) {
            // Code 136 serves both the plain audio share and every MIDI share. The hq flag swaps
            // in 139 for audio, and 138 instead of 135 for notation.
            final int shareCode = 136;
            final int selection = selector.getSelection();
            // Any selection other than these three does nothing and leaves shared unchanged.
            // While an audio share renders, another audio tap waits for it.
            if (selection == SelectorWidget.SelectionType.AUDIO && !loadingIndicator.isVisible()) {
                final PlatformChannel channel = ((PianoGame) game).channel;
                final boolean hq = this.hq;
                shared = true;
                Analytics.getInstance().logEvent("Share_audio");
                loadingIndicator.start();
                final PianoGame pianoGame = (PianoGame) getGame();
                final AudioPlayer audioPlayer = pianoGame.getAudioPlayer();
                final String path = audioPath;
                final int requestCode = hq ? 139 : shareCode;
                final AudioCallback callback = new AudioCallback() {
                    @Override
                    public void onComplete() {
                        // If the user has left this screen during rendering, no request goes out
                        // and the loading widget is not stopped here.
                        if (ShareScreen.this == pianoGame.getScreen()) {
                            loadingIndicator.stop();
                            channel.request(requestCode, params.value(path).put("record_name", record.getName()).put("midi_path", midiPath));
                        }
                    }
                };
                // Renders the MIDI file at midiPath into audioPath on a separate thread; the
                // callback then sends the share request.
                new Thread(() -> audioPlayer.renderToFile(midiPath, path, callback)).start();
            } else if (selection == SelectorWidget.SelectionType.MIDI) {
                final PlatformChannel channel = ((PianoGame) game).channel;
                shared = true;
                Analytics.getInstance().logEvent("Share_midi");
                // The MIDI share sends only the file path, with no record name, and uses code 136
                // for both icons.
                channel.request(shareCode, params.value(midiPath));
            } else if (selection == SelectorWidget.SelectionType.NOTATION) {
                final PlatformChannel channel = ((PianoGame) game).channel;
                final boolean hq = this.hq;
                shared = true;
                Analytics.getInstance().logEvent("Share_notation");
                channel.request(hq ? 138 : 135, params.value(imagePath).put("record_name", record.getName()).put("midi_path", midiPath));
            }
        }
    }
}
