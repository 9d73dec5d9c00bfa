/*
 * Builds and runs the piano game's settings screen on a fixed 1136x640 stage. It shows a scrolling
 * instrument strip, with native ad cards mixed in for non-purchased users, plus sustain,
 * keyboard-count and note-signature controls, an unlock button and, on some stores, a more-apps
 * button. loadAssets declares the atlas, background and fonts; onAssetsLoaded then loads the ad
 * card textures, and buildStage lays everything out. Each control writes its value straight into
 * the shared settings object, and InstrumentListener swaps the current instrument and its audio as
 * the strip selection changes. Values captured at construction let onBackPressed report what
 * changed before it returns to the play screen, and pause saves the settings.
 */
package com.dradario.piano.ui.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dradario.analytics.Analytics;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.graphics.AtlasAsset;
import com.dradario.core.assets.graphics.TextureAsset;
import com.dradario.core.assets.fonts.FontAsset;
import com.dradario.core.assets.fonts.FontBuilder;
import com.dradario.core.config.AppConfig;
import com.dradario.core.platform.Params;
import com.dradario.core.util.StringUtils;
import com.dradario.core.viewport.FixedViewport;
import com.dradario.custoppromos.PromoConstants;
import com.dradario.ui.list.ListItem;
import com.dradario.piano.Events;
import com.dradario.piano.GameSettings;
import com.dradario.piano.PianoGame;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.content.ContentManager;
import com.dradario.piano.utils.LayoutUtils;
import com.dradario.piano.game.tile.BaseScroller;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.PlaceholderInstrument;
import com.dradario.piano.ui.widgets.buttons.MoreAppsButton;
import com.dradario.piano.ui.controls.ItemStrip;
import com.dradario.piano.ui.controls.SwitchButton;
import com.dradario.piano.ui.controls.SwitchPair;
import com.dradario.piano.ui.controls.ToggleItem;
import com.dradario.piano.ui.widgets.controls.UnlockButton;
import com.dradario.piano.ui.premium.PremiumPackView;
import com.dradario.ui.scene.widget.Badge;
import com.dradario.ui.widget.DimOverlay;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public final class SettingsScreen extends BaseScreen<FixedViewport, Void> {

    /**
     * Filled in by loadAssets and read by buildStage, so these stay null until loading has
     * started.
     */
    private FontAsset trebuchetFont;
    private AtlasAsset atlasAsset;
    private TextureAsset bgAsset;

    /**
     * Field initializers run after the BaseScreen constructor returns, so they read game and
     * settings as that constructor left them.
     */
    private final AudioPlayer audioPlayer = game.getAudioPlayer();
    private final ContentManager instrumentManager = game.getContentManager();

    /**
     * Replaced by a fresh array in onAssetsLoaded that holds only cards whose texture loaded;
     * dispose frees those textures.
     */
    private Array<PlaceholderInstrument> nativeAds = new Array<PlaceholderInstrument>();

    /**
     * Null until buildStage runs; refreshInstrumentsPanel checks for that.
     */
    private ItemStrip instrumentsPanel;

    /**
     * Snapshot of the settings when the screen opens; onBackPressed compares the current values
     * against these to report "no_change" or the new value.
     */
    private final BaseScroller.NoteNaming initialSignature = settings.getKbSignatureLocale();
    private final boolean initialSignatureOn = settings.isKbSignatureNeeded();
    private final boolean initialSustain = settings.isKbSustain();
    private final int initialKeyboardMode = settings.getKbCount();
    private final Instrument initialInstrument = instrumentManager.findInstrument(settings.getInstrument());
    /**
     * Built during construction, so its selectedId starts as the id of the instrument that is
     * current at that moment.
     */
    private final InstrumentListener instrumentListener = new InstrumentListener();

    /**
     * The 1136x640 virtual size fixes the units of every position in buildStage; the promo
     * listener is told when the settings screen opens.
     */
    private SettingsScreen(PianoGame game, boolean reenter) {
        super(game, new FixedViewport(1136f, 640f), false);
        game.promoListener.onEvent(PromoConstants.DefaultEvents.OnSettingsScreen.obtain());
    }

    public SettingsScreen(PianoGame game) {
        this(game, false);
    }

    @Override
    protected Asset[] loadAssets() {
        atlasAsset = new AtlasAsset(game.assets, "settings/settings");
        bgAsset = new TextureAsset(game.assets, "settings/bg_settings");
        trebuchetFont = new FontAsset("trebuchet_32_df");
        FontBuilder builder = FontBuilder.from("Roboto-Regular");
        FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.color = new Color(0xd7bc81ff);
        params.borderColor = new Color(0x01010140);
        params.borderWidth = 2;
        params.magFilter = Texture.TextureFilter.Linear;
        params.minFilter = Texture.TextureFilter.Linear;
        // Builds a size-48 font from the characters of the "settings" translation and stores it in
        // the inherited fontBuilder, which createLabelStyle and the unlock label read later.
        fontBuilder = builder.withParameter(params).builder().withCharacters(translate("settings"), true).withSize(48).build();
        return new Asset[]{atlasAsset, bgAsset, trebuchetFont, fontBuilder};
    }

    @Override
    protected final void onAssetsLoaded(Asset[] assets) {
        super.onAssetsLoaded(assets);
        // A new array on every load keeps a second load from adding the same cards twice.
        nativeAds = new Array<PlaceholderInstrument>();
        Array<PlaceholderInstrument> cards = game.getNativeAdCards();
        // Native ad cards are built only for non-purchased users and only when a card list exists.
        if (cards != null && !isPurchased()) {
            for (int i = 0; i < cards.size; i++) {
                // A card whose image fails to load is logged and skipped, so each entry in
                // nativeAds has a texture, which dispose relies on.
                try {
                    PlaceholderInstrument instrument = cards.get(i);
                    instrument.texture = new Texture("gfx/native_ads/" + instrument.imageName);
                    instrument.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    nativeAds.add(instrument);
                } catch (GdxRuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Paired with endEvent on the same name in pause.
        Analytics.getInstance().logEvent("Settings_open", true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void buildStage(Stage stage) {
        super.buildStage(stage);

        // Extra horizontal room of a FixedViewport, or 0 otherwise. Actors on the left add it and
        // actors on the right subtract it, so they keep to the visible edges.
        final float margin = getViewportMargin();

        TextureAtlas atlas = atlasAsset.getAtlas();
        Image bg = new Image(bgAsset.getTexture());
        // Unlocks are applied before the list is read, so each item's lock state matches the
        // purchase state when the strip is built.
        instrumentManager.applyUnlocks(isPurchased());
        Array<Instrument> instruments = instrumentManager.getInstruments();
        instrumentManager.setInstruments(instruments);

        ItemStrip itemStrip = new ItemStrip(instruments, atlas, instrumentListener, this);
        itemStrip.setLabelStyle(createLabelStyle());
        itemStrip.setPlaceholders(nativeAds);
        itemStrip.buildItems();
        // Restores the strip to the saved index, which InstrumentListener writes as model.order on
        // each SELECT.
        itemStrip.setSelectedIndex(settings.getSelectedInstrument());

        instrumentsPanel = itemStrip;
        // Positions are written as 640 minus a distance from the top; here y = 640 - 338 = 302.
        instrumentsPanel.setPosition(0, 640 - 338);

        Image backIcon = new Image(atlas.findRegion("arrow_button"));
        // Back fires on touch down, and returning true makes the stage keep the touch.
        backIcon.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                onBackPressed();
                return true;
            }
        });
        backIcon.setPosition(20f + margin, 640 - 221);
        Image backPlate = createBgButton(atlas);
        // A scaleX of -1 mirrors the plate about its left edge, so x is moved right by its width;
        // it then spans margin to margin + width.
        backPlate.setScaleX(-1f);
        backPlate.setPosition(backPlate.getWidth() + margin, 640 - 230);

        // The dim overlays are sized from the 1136x640 virtual size, the units of the stage. Each
        // is 454.4 x 422.4 at y 281.6, reaching past the top (0.44 + 0.66 = 1.10 of the height).
        final float screenWidth = viewport.getWorldWidth();
        final float screenHeight = viewport.getWorldHeight();
        final DimOverlay leftOverlay = new DimOverlay();
        leftOverlay.setStartColor(Color.BLACK);
        leftOverlay.setEndColor(Color.CLEAR);
        leftOverlay.setWidth(0.40f * screenWidth);
        leftOverlay.setHeight(0.66f * screenHeight);
        leftOverlay.setPosition(0, 0.44f * screenHeight);

        // Mirror of the left overlay: it fades from clear to black and spans x 681.6 to 1136.
        final DimOverlay rightOverlay = new DimOverlay();
        rightOverlay.setStartColor(Color.CLEAR);
        rightOverlay.setEndColor(Color.BLACK);
        rightOverlay.setWidth(0.40f * screenWidth);
        rightOverlay.setHeight(0.66f * screenHeight);
        rightOverlay.setPosition(0.60f * screenWidth, 0.44f * screenHeight);
        DimOverlay[] overLays = new DimOverlay[]{leftOverlay, rightOverlay};

        final Image leftCurtain = new Image(atlas.findRegion("curtain"));
        leftCurtain.setScaleX(-1f);
        leftCurtain.setPosition(leftCurtain.getWidth(), 0);
        // Curtains ignore touches so drags over them still reach the instrument strip beneath.
        leftCurtain.setTouchable(Touchable.disabled);
        final Image rightCurtain = new Image(atlas.findRegion("curtain"));
        rightCurtain.setPosition(1136f - leftCurtain.getWidth(), 0);
        rightCurtain.setTouchable(Touchable.disabled);
        Image[] curtains = new Image[]{leftCurtain, rightCurtain};

        // Final curtain placement: the mirrored left curtain spans margin to margin + width, the
        // right one ends margin short of 1136, and both sit at y 278.
        leftCurtain.setPosition(leftCurtain.getWidth() + margin, 640 - 362);
        rightCurtain.setPosition(1136f - rightCurtain.getWidth() - margin, 640 - 362);

        // Aspect ratio as long side over short side, e.g. 1920x1080 gives about 1.78. It moves the
        // keyboard and signature controls inward by 15 * ratio (about 26.7 units here) and decides
        // whether the separators are shown.
        final float ratio = (float) Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) /
                Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        SwitchButton.SwitchStyle sustainStyle = new SwitchButton.SwitchStyle();
        sustainStyle.label = createSettingLabel("piano_settings_sustain");
        sustainStyle.track = new TextureRegionDrawable(atlas.findRegion("switchbody"));
        sustainStyle.knobOn = new TextureRegionDrawable(atlas.findRegion("tumbler_down"));
        sustainStyle.knobOff = new TextureRegionDrawable(atlas.findRegion("tumbler_up"));
        sustainStyle.background = new TextureRegionDrawable(atlas.findRegion("pedal_choose"));
        sustainStyle.icon = new TextureRegionDrawable(atlas.findRegion("light_on"));

        // The first setOn is the call that restores the saved value, so firstChange keeps it out
        // of analytics; only later, user-driven changes are logged. Every call writes the setting.
        SwitchButton sustain = new SwitchButton(sustainStyle) {
            boolean firstChange = true;

            @Override
            public void setOn(boolean on) {
                super.setOn(on);
                settings.setKbSustain(on);

                if (firstChange) {
                    firstChange = false;
                } else {
                    Analytics.getInstance().logEvent("Sustain_" + (on ? "lock" : "unlock"));
                }
            }
        };
        sustain.setOn(settings.isKbSustain());
        // Centred horizontally, bottom at y 640 - 628 = 12.
        sustain.setPosition((1136f - sustain.getWidth()) * 0.5f, 640 - 628);

        SwitchPair.SwitchPairStyle keyboardStyle = new SwitchPair.SwitchPairStyle();
        keyboardStyle.label = createSettingLabel("piano_settings_keyboard");
        keyboardStyle.background = new TextureRegionDrawable(atlas.findRegion("keyboard_body"));
        keyboardStyle.firstOn = new TextureRegionDrawable(atlas.findRegion("1keyboard"));
        keyboardStyle.firstOff = new TextureRegionDrawable(atlas.findRegion("1keyboard_on"));
        keyboardStyle.secondOn = new TextureRegionDrawable(atlas.findRegion("2keyboard"));
        keyboardStyle.secondOff = new TextureRegionDrawable(atlas.findRegion("2keyboard_on"));
        keyboardStyle.indicator = new TextureRegionDrawable(atlas.findRegion("light_on"));

        // Same first-change rule as sustain: mode 1 is logged as "single" and any other mode as
        // "double".
        SwitchPair keyboard = new SwitchPair(keyboardStyle) {
            boolean firstChange = true;

            @Override
            public void setMode(int mode) {
                super.setMode(mode);
                settings.setKbCount(mode);

                if (firstChange) {
                    firstChange = false;
                } else {
                    Analytics.getInstance().logEvent("Keyboard_" + ((mode == 1) ? "single" : "double"));
                }
            }
        };
        keyboard.setMode(settings.getKbCount());
        keyboard.setPosition(846f - 15f * ratio - margin, 640 - 628);

        ToggleItem.ToggleStyle signatureStyle = new ToggleItem.ToggleStyle();
        signatureStyle.background = new TextureRegionDrawable(atlas.findRegion("signature_screen"));
        signatureStyle.buttonOn = new TextureRegionDrawable(atlas.findRegion("btn_signature_on"));
        signatureStyle.buttonOff = new TextureRegionDrawable(atlas.findRegion("btn_signature_off"));
        signatureStyle.label = createSettingLabel("piano_settings_signature");
        signatureStyle.frames = new TextureRegionDrawable[]{new TextureRegionDrawable(atlas.findRegion("sign_lang1")),
                new TextureRegionDrawable(atlas.findRegion("sign_lang2")),
                new TextureRegionDrawable(atlas.findRegion("sign_lang3")),
                new TextureRegionDrawable(atlas.findRegion("sign_lang4")),
                new TextureRegionDrawable(atlas.findRegion("sign_lang5"))
        };
        signatureStyle.sliderTrack = new TextureRegionDrawable(atlas.findRegion("fader_rail"));
        signatureStyle.sliderThumb = new TextureRegionDrawable(atlas.findRegion("fader"));
        // Checking and level changes both write the settings. Only checking is logged, after the
        // initial restore call.
        ToggleItem signature = new ToggleItem(signatureStyle) {
            boolean firstChange = true;

            @Override
            public void setChecked(boolean checked) {
                super.setChecked(checked);
                settings.setKbSignatureNeeded(checked);

                if (firstChange) {
                    firstChange = false;
                } else {
                    Analytics.getInstance().logEvent("Signature_" + (checked ? "on" : "off"));
                }
            }

            @Override
            public void setLevel(BaseScroller.NoteNaming naming) {
                super.setLevel(naming);
                settings.setKbSignatureLocale(naming);
            }
        };
        signature.setChecked(settings.isKbSignatureNeeded());
        signature.setLevel(settings.getKbSignatureLocale());
        // y = 640 - 640 = 0, so the signature control sits at the bottom edge.
        signature.setPosition(15f * ratio + margin, 640 - 640);

        // True as soon as any instrument is not UNLOCKED; an empty list leaves it false. This
        // chooses between the "unlock all" and "no ads" label and icon.
        boolean lockable = false;
        Array<Instrument> instrumentList = instrumentManager.getInstruments();
        for (int i = 0; i < instrumentList.size; i++) {
            Instrument instrument = instrumentList.get(i);
            lockable = instrument.lockType != Instrument.LockType.UNLOCKED;
            if (lockable) break;
        }

        Label.LabelStyle labelStyle = new Label.LabelStyle(fontBuilder.getFont(), new Color(0x522f29ff));
        Label unlockLabel = new Label(localize(lockable ? "piano_settings_unlock_all" : "piano_settings_no_ads"), labelStyle);
        UnlockButton unlockButton = new UnlockButton(
                atlas.findRegion("btn_unlock_remove"),
                atlas.findRegion(lockable ? "ico_unlock" : "ico_remove"),
                unlockLabel);
        // Right edge sits margin short of 1136, and the top extends 1 unit past the stage top.
        unlockButton.setPosition(1136f - getViewportMargin() - unlockButton.getWidth(), 640f - unlockButton.getHeight() + 1f);
        // The tap opens the premium dialog; buying hides it and sends request 163 tagged
        // "unlock_all_settings", and "later" only hides it.
        unlockButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Analytics.getInstance().logEvent("upgrade_settings_button_tap");
                Events.log("unlock_all_settings");
                game.showPremiumDialog(new PremiumPackView.Listener() {
                    @Override
                    public void onBuy() {
                        game.hidePremiumDialog();
                        Params params = new Params().value("unlock_all_settings");
                        game.channel.request(163, params);
                    }

                    @Override
                    public void onLater() {
                        game.hidePremiumDialog();
                    }
                });
            }
        });

        // Add order is draw order: overlays and curtains cover the strip's sides, and the controls
        // are drawn above the curtains.
        stage.addActor(bg);
        stage.addActor(instrumentsPanel);
        stage.addActor(overLays[0]);
        stage.addActor(overLays[1]);
        stage.addActor(curtains[0]);
        stage.addActor(curtains[1]);
        stage.addActor(backPlate);
        stage.addActor(backIcon);
        stage.addActor(keyboard);
        stage.addActor(sustain);
        stage.addActor(signature);
        // Built in every case but only shown to users who have not purchased.
        if (!isPurchased()) {
            stage.addActor(unlockButton);
        }

        // The vertical separators at x 408 and 728 appear only when the ratio is at least 1.6.
        if (ratio >= 1.6) {
            Image separatorLeft = new Image(atlas.findRegion("line_vertical"));
            separatorLeft.setPosition(408, 0);
            Image separatorRight = new Image(atlas.findRegion("line_vertical"));
            separatorRight.setPosition(728, 0);

            stage.addActor(separatorLeft);
            stage.addActor(separatorRight);
        }

        AppConfig.Store store = game.getConfig().getStore();
        // The more-apps button appears only for the Google Play and Amazon store configurations.
        if (AppConfig.Store.GOOGLE_PLAY == store || AppConfig.Store.AMAZON == store) {
            Badge.BadgeStyle badgeStyle = new Badge.BadgeStyle(trebuchetFont.getFont(), Color.valueOf("330000"), Color.valueOf("ffcc99"));

            int badgeCount = game.getPlatform().getMoreApps().getCount();
            // Stays null, so the style gets no badge, when the user has purchased or the count is
            // 0.
            Badge badge = null;
            if (!isPurchased() && badgeCount > 0) {
                badge = new Badge("" + badgeCount, badgeStyle);
                badge.setAnimated(true);
            }

            TextureRegionDrawable drawable = new TextureRegionDrawable(atlas.findRegion("more_apps"));
            MoreAppsButton.Style style = new MoreAppsButton.Style(new TextureRegionDrawable(atlas.findRegion("img_more_new")), drawable, drawable, badge);
            MoreAppsButton moreAppsButton = new MoreAppsButton(style);
            moreAppsButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Same channel event as leaving with back, sent before moving to the more-apps
                    // screen.
                    fireSettingsEvent();
                    transitionTo(new MoreAppsScreen(game, true));
                }
            });
            moreAppsButton.setPosition(1041f - margin, 640 - 221);

            final Image backPlate2 = createBgButton(atlas);
            backPlate2.setPosition(1034f - margin, 640 - 230);

            stage.addActor(backPlate2);
            stage.addActor(moreAppsButton);
        }

        // Sent once the whole stage is built, with no parameters.
        game.channel.request(102, null);
    }

    private float getViewportMargin() {
        final Stage stage = getStage();
        // Returns 0 for any viewport that is not a FixedViewport, so layout then falls back to the
        // raw 1136 width.
        return stage.getViewport() instanceof FixedViewport ? ((FixedViewport) stage.getViewport()).getMargin() : 0;
    }

    private Label.LabelStyle createLabelStyle() {
        return new Label.LabelStyle(fontBuilder.getFont(), Color.WHITE);
    }

    /**
     * Shared by back navigation and the more-apps button.
     */
    final void fireSettingsEvent() {
        getGame().channel.request(143, null);
    }

    private static Image createBgButton(TextureAtlas atlas) {
        return new Image(atlas.findRegion("bg_button"));
    }

    /**
     * Ends the timed open event and frees the current instrument's audio. It stores that
     * instrument's id as the chosen instrument and saves; with no current instrument only the save
     * happens.
     */
    @Override
    public void pause() {
        Analytics.getInstance().endEvent("Settings_open");
        super.pause();
        final GameSettings gameSettings = game.getSettings();
        final Instrument ins = game.getContentManager().getCurrentInstrument();
        if (ins != null) {
            game.getAudioPlayer().unloadInstrument(ins);
            gameSettings.setInstrument(ins.id);
        }
        gameSettings.save();
    }

    /**
     * Runs only when the base class did not handle back, and returns true in every case so back is
     * always consumed. Nothing happens while the stage is missing or its root is not touchable.
     */
    @Override
    protected boolean onBackPressed() {
        if (!super.onBackPressed()) {
            fireSettingsEvent();
            final Stage stage = getStage();
            if (stage != null && Touchable.disabled != stage.getRoot().getTouchable()) {
                final GameSettings settings = game.getSettings();
                final Instrument instrument = instrumentManager.getCurrentInstrument();
                final BaseScroller.NoteNaming signatureNaming = settings.getKbSignatureLocale();
                final boolean sustain = settings.isKbSustain();
                final boolean signatureOn = settings.isKbSignatureNeeded();
                final int keybMode = settings.getKbCount();

                // Expects a current instrument, since equals is called on it.
                if (instrument.equals(initialInstrument)) {
                    // With the same instrument, each value reads "no_change" unless it differs
                    // from the snapshot. For example, keyboard 1 then 2 gives "double". "sign" is
                    // "no_change" only if both the naming and the on flag are unchanged.
                    Analytics.getInstance().logEvent("Back_same_instr", new HashMap<String, String>() {
                        {
                            put("keyb", keybMode == initialKeyboardMode ? "no_change" : keybMode == 1 ?
                                    "single" : "double");
                            put("sign", signatureNaming == initialSignature && signatureOn == initialSignatureOn ?
                                    "no_change" : signatureOn ? signatureNaming.getName() : "off");
                            put("sust", sustain == initialSustain ? "no_change" : sustain ? "locked" : "unlocked");
                        }
                    });
                } else {
                    // With a different instrument, the event name carries it with spaces turned
                    // into underscores, e.g. "Grand Piano" becomes Back_Grand_Piano, and every
                    // value is reported as it stands.
                    Analytics.getInstance().logEvent("Back_" + instrument.name.replace(" ", "_"), new HashMap<String, String>() {
                        {
                            put("keyb", keybMode == 1 ? "single" : "double");
                            put("sign", signatureOn ? signatureNaming.getName() : "off");
                            put("sust", sustain ? "locked" : "unlocked");
                        }
                    });
                }

                // Moves to the play screen, fires the main-screen promo event and frees this
                // instrument's audio.
                transitionTo(createScreen(ScreenKind.PLAY));
                game.promoListener.onEvent(PromoConstants.DefaultEvents.OnMainScreen.obtain());
                game.getAudioPlayer().unloadInstrument(instrument);
            }
        }
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * Frees the ad card textures created in onAssetsLoaded.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (nativeAds != null) {
            for (int i = 0; i < nativeAds.size; i++) {
                nativeAds.get(i).texture.dispose();
            }
        }
    }

    /**
     * Does nothing before buildStage has created the strip. What the purchase or a rewarded video
     * unlocked since then shows unlocked, and the centred item is selected again, so an instrument
     * just unlocked there becomes the current one.
     */
    public final void refreshInstrumentsPanel() {
        if (instrumentsPanel != null) {
            instrumentManager.applyUnlocks(isPurchased());
            instrumentsPanel.resetLockedItems();
            // Re-runs the SELECT path for the centred item, so InstrumentListener loads it if it
            // is now unlocked.
            instrumentListener.handleItemEvent(ItemKind.SELECT, instrumentsPanel.getCurrentItem());
        }
    }

    /**
     * The label is rescaled through LayoutUtils with 19 and 48, then given its preferred size so
     * the owning control can place it.
     */
    private Label createSettingLabel(String key) {
        Label label = new Label(localize(key), createLabelStyle());
        LayoutUtils.scaleLabelFont(label, 19, 48);
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        return label;
    }

    /**
     * Receives SELECT and CLICK events from strip items; senders that are not ItemStrip.KeyItem
     * are ignored.
     */
    final class InstrumentListener implements ListItem.ListItemListener {

        /**
         * Id of the instrument whose audio this listener last loaded. It stays 0 if there was no
         * current instrument at construction.
         */
        int selectedId;

        public InstrumentListener() {
            Instrument instrument = instrumentManager.getCurrentInstrument();
            if (instrument != null) {
                selectedId = instrument.id;
            }
        }

        @Override
        public void handleItemEvent(int type, ListItem sender) {
            if (sender instanceof ItemStrip.KeyItem) {
                final Instrument instrument = ((ItemStrip.KeyItem) sender).getModel();
                final Instrument prev = instrumentManager.getCurrentInstrument();
                final Instrument model = ((ItemStrip.KeyItem) sender).getModel();
                final boolean unlocked = model.lockType == Instrument.LockType.UNLOCKED;
                if (type == ItemKind.SELECT) {
                    // The order is saved for every selected item, ad cards included, so buildStage
                    // returns to the same spot next time.
                    settings.setSelectedInstrument(model.order);
                    // Items with id -1 or -2 never become the current instrument, and neither do
                    // locked ones.
                    boolean regularItem = instrument.id != -1 && instrument.id != -2;
                    if (regularItem && unlocked) {
                        // Audio is swapped only when the id changes: unload the previous, set the
                        // new current, load it. Reselecting the same item only logs.
                        if (selectedId != instrument.id) {
                            audioPlayer.unloadInstrument(prev);
                            instrumentManager.setCurrentInstrument(instrument);
                            audioPlayer.loadInstrument(instrument);
                        }
                        selectedId = instrument.id;
                        Analytics.getInstance().logEvent("Instrument_selected", new HashMap<String, String>() {
                            {
                                put("instr_name", instrument.name.replace(" ", "_"));
                            }
                        });
                    } else if (instrument instanceof PlaceholderInstrument) {
                        Analytics.getInstance().logEvent("native_card_impression ", new HashMap<String, String>() {
                            {
                                put("native_card_name", "" + ((PlaceholderInstrument) instrument).cardName);
                            }
                        });
                    }
                } else if (type == ItemKind.CLICK) {
                    // Ad cards and the id -1 item are handled on their own and set done, so only
                    // ordinary instruments reach the lock-type switch.
                    boolean done = false;
                    if (instrument instanceof PlaceholderInstrument) {
                        final String url = ((PlaceholderInstrument) instrument).url;
                        Analytics.getInstance().logEvent("native_card_click", new HashMap<String, String>() {
                            {
                                put("native_card_name", "" + ((PlaceholderInstrument) instrument).cardName);
                            }
                        });
                        // An empty url still counts as handled, but nothing is opened.
                        if (!StringUtils.isEmpty(url)) {
                            Gdx.net.openURI(((PlaceholderInstrument) instrument).url);
                        }
                        done = true;
                    } else if (instrument.id == -1) {
                        Analytics.getInstance().logEvent("Coming_soon");
                        done = true;
                    }

                    if (!done) {
                        switch (model.lockType) {
                            // Refreshing first re-enters this listener with SELECT for the centred
                            // item. The item then spins while request 142 carries the instrument
                            // name.
                            case LOCKED:
                                refreshInstrumentsPanel();
                                ((ItemStrip.KeyItem) sender).startProgressSpin();
                                Params params = new Params().value(model.name);
                                game.channel.request(142, params);
                                break;
                            // Opens the premium dialog; buying sends request 163 tagged
                            // "premium_instrument" with the instrument name.
                            case PREMIUM:
                                Events.log("premium_instrument", model.name);
                                final String instrumentName = model.name;
                                game.showPremiumDialog(new PremiumPackView.Listener() {
                                    @Override
                                    public void onBuy() {
                                        game.hidePremiumDialog();
                                        Params params = new Params();
                                        params.value("premium_instrument").put("premium_instrument_name", instrumentName);
                                        game.channel.request(163, params);
                                    }

                                    @Override
                                    public void onLater() {
                                        game.hidePremiumDialog();
                                    }
                                });
                                break;
                            // Clicking an unlocked instrument leaves the screen as back does,
                            // which keeps it as the instrument for play.
                            case UNLOCKED:
                                onBackPressed();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
}
