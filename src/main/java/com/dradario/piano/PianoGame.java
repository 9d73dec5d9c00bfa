/*
 * Game object for the piano app. On create it wraps the base settings in GameSettings, loads them,
 * counts the login, and builds the content manager for the saved instrument plus the song model
 * before showing the loading screen. It then holds state that other parts set and read (instrument
 * set, record listener, play screen model, audio player, ad cards). It forwards play, share and
 * localization commands to the current screen only when that screen has the matching type.
 * Requests to the platform go through channel with numeric codes, and one premium dialog is cached
 * so it can be reused and shown again after resume.
 */
package com.dradario.piano;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Array;
import com.dradario.f.IaProduct;
import com.dradario.f.ProductProvider;
import com.dradario.callbacks.Callback;
import com.dradario.callbacks.CallbackHandler;
import com.dradario.core.CoreGame;
import com.dradario.core.config.AppConfig;
import com.dradario.custoppromos.PromoOnEventListener;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.content.ContentManager;
import com.dradario.piano.content.PlayScreenModel;
import com.dradario.piano.content.SongModel;
import com.dradario.piano.features.PremiumPackFeature;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.piano.instrument.PlaceholderInstrument;
import com.dradario.piano.ui.actions.BaseScreen;
import com.dradario.piano.ui.actions.LoadingScreen;
import com.dradario.piano.ui.actions.PlayScreen;
import com.dradario.piano.ui.actions.ShareScreen;
import com.dradario.piano.ui.premium.PremiumPackData;
import com.dradario.piano.ui.premium.PremiumPackView;

/**
 * Owns the settings, content manager, song model and premium dialog, and routes every screen change
 * through the app thread.
 */
public final class PianoGame extends CoreGame {
    public static boolean skipNextTransitionPromo = true;

    private boolean shouldRefresh;
    private ProductProvider premiumProduct;
    private ContentManager contentManager;
    private GameSettings settings;
    private PlayScreenModel playScreenModel;
    private SongModel songModel;
    private AudioPlayer audioPlayer;
    /**
     * Volatile fields behind synchronized accessors, so a reference set on one thread is seen by
     * reads on another.
     */
    private volatile Instrument.InstrumentSet instrumentSet;
    private volatile MidiRecord.MidiRecordListener recordsListener;
    private Array<PlaceholderInstrument> nativeAdCards;
    /**
     * While non-null, resume shows this dialog again and showPremiumDialog reuses it rather than
     * building a new one.
     */
    private PremiumPackView premiumDialog;
    public PromoOnEventListener promoListener;
    private LanguageResolver languageResolver;
    protected Platform platform;

    public PianoGame(AppConfig config, Platform platform, PromoOnEventListener promoListener) {
        super(platform, config, 1136.0F, 640.0F);
        this.promoListener = promoListener;

        languageResolver = new LanguageResolver(this);

        this.platform = platform;
    }

    @Override
    public AppConfig getConfig() {
        return super.getConfig();
    }

    public static void register(Callback callback) {
        ((CallbackHandler) Gdx.app).register(callback);
    }

    @Override
    public void create() {
        // CoreGame setup runs first, before anything here uses the inherited baseSettings.
        super.create();

        settings = new GameSettings(baseSettings);
        // Loading has to come before the counter update and getInstrument, both of which read
        // stored values.
        settings.load();

        // The increment does not flush on its own, so save follows it.
        settings.incrementLoginStartCount();
        settings.save();

        contentManager = new ContentManager(settings.getInstrument(), this);
        songModel = new SongModel(this);

        // Goes through the overridden setScreen, so the loading screen is switched in by a posted
        // runnable, not inside create.
        setScreen(new LoadingScreen(this));

        // Back and menu keys are caught by the app, so the system does not act on them by itself.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void setScreen(Screen screen) {
        // Every call, including the one from create, only queues the change; showScreenNow
        // performs it when the app runs the posted runnable.
        Gdx.app.postRunnable(ScreenRunnable.wrap(this, screen));
    }

    // Runs on the app thread, posted by setScreen
    final void showScreenNow(Screen screen) {
        super.setScreen(screen);
    }

    @Override
    public String getId() {
        return "com.dradario.piano.d" + version.toString();
    }

    public ContentManager getContentManager() {
        return contentManager;
    }

    public GameSettings getSettings() {
        return settings;
    }

    @Override
    public void resume() {
        super.resume();

        if (premiumDialog != null) {
            if (premiumDialog == null) {
                Gdx.app.error("PREMIUM_DIALOG", "can't restore packview, because we don't have it");
            } else {
                // A dialog still held in the field is shown again after each resume, right after
                // request 102 is sent on the channel.
                channel.request(102, null);
                premiumDialog.show();
            }
        }

    }

    public PlayScreenModel getPlayScreenModel() {
        return playScreenModel;
    }

    public void setPlayScreenModel(PlayScreenModel playScreenModel) {
        this.playScreenModel = playScreenModel;
    }

    public synchronized Instrument.InstrumentSet getInstrumentSet() {
        return instrumentSet;
    }

    public synchronized void setInstrumentSet(Instrument.InstrumentSet instrumentSet) {
        this.instrumentSet = instrumentSet;
    }

    public synchronized MidiRecord.MidiRecordListener getRecordsListener() {
        return recordsListener;
    }

    public synchronized void setRecordsListener(MidiRecord.MidiRecordListener recordsListener) {
        this.recordsListener = recordsListener;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public void setPremiumProduct(ProductProvider premiumProduct) {
        this.premiumProduct = premiumProduct;
    }

    public final void resetPromoState() {
        // The three resets are followed by one save, which also persists the safe-exit value that
        // setAppSafeExit leaves unflushed.
        settings.setAppSafeExit(true);
        settings.resetMoreShowsCount(0);
        settings.resetMoreClickedApps(0);
        settings.save();
    }

    public SongModel getSongModel() {
        return songModel;
    }

    public void resumeFallingNotes() {
        // Request 101 is sent whatever the current screen is; only the screen call below depends
        // on the type.
        channel.request(101, null);

        // Commands like this reach only a PlayScreen; on any other screen they are dropped without
        // effect.
        if (screen != null && screen instanceof PlayScreen) {
            ((PlayScreen) screen).onResumeScreen();
        }
    }

    public void startFunSong(MidiRecord record) {
        channel.request(101, null);

        if (screen != null && screen instanceof PlayScreen) {
            ((PlayScreen) screen).startFunSong(record);
        }
    }

    public void startLearningSong(MidiRecord record) {
        channel.request(101, null);

        if (screen != null && screen instanceof PlayScreen) {
            ((PlayScreen) screen).startLearningSong(record);
        }
    }

    public void restartRecording() {
        if (screen != null && screen instanceof PlayScreen) {
            ((PlayScreen) screen).restartRecording();
        }
    }

    public final void setLanguage(String language) {
        try {
            // The name is upper-cased before lookup, so "fr" is looked up as "FR"; a name with no
            // matching constant, or null, throws, the exception is printed and the previous
            // language stays in place.
            languageResolver.language = LanguageResolver.Language.valueOf(language.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The screen is refreshed only once enableLocalization has set shouldRefresh; before that
        // the language is only recorded.
        if (shouldRefresh) {
            updateLocalizedScreen();
        }
    }

    public void enableLocalization() {
        shouldRefresh = true;
        // From here on every setLanguage call also refreshes the current screen.
        updateLocalizedScreen();
    }

    private void updateLocalizedScreen() {
        // Only BaseScreen subclasses can restore their state with the resolved language.
        if (screen != null && screen instanceof BaseScreen) {
            ((BaseScreen) screen).restoreState(languageResolver.getLanguage());
        }
    }

    public Platform getPlatform() {
        return platform;
    }

    public void stopShareLoading() {
        if (screen != null && screen instanceof ShareScreen) {
            ((ShareScreen) screen).stopLoading();
        }
    }

    public void setNativeAdCards(Array<PlaceholderInstrument> nativeAdCards) {
        this.nativeAdCards = nativeAdCards;
    }

    public Array<PlaceholderInstrument> getNativeAdCards() {
        return nativeAdCards;
    }

    public final void onGameHidden() {
        if (screen != null && screen instanceof PlayScreen) {
            ((PlayScreen) screen).scheduleRefresh();
        }
    }

    public boolean isAdReady() {
        // The || short-circuits, so ad-free configs report ready without sending request 164;
        // otherwise the answer to that request decides.
        return super.getConfig().isAdFree() || channel.request(164, null).asBoolean();
    }

    public void showPremiumDialog(PremiumPackView.Listener listener) {
        // A dialog is built only when none is cached and a product provider was set.
        if (premiumDialog == null && premiumProduct != null) {
            PremiumPackFeature feature = PremiumPackFeature.getInstance();
            IaProduct original = premiumProduct.getProduct(feature.getOriginalProductId());
            IaProduct product = premiumProduct.getProduct(feature.getProductId());

            String originalPrice = "";
            String price = "";
            // Both prices stay empty unless both products are found, so the dialog never gets just
            // one of the two prices.
            if (original != null && product != null) {
                originalPrice = original.getPrice();
                price = product.getPrice();
            }
            PremiumPackData data = new PremiumPackData(originalPrice, price, feature.getDiscount());
            premiumDialog = new PremiumPackView(data, this);
            Gdx.app.log("test_extra_message", "has extra message : " + feature.hasExtraMessage());
        }

        if (premiumDialog != null) {
            premiumDialog.setListener(listener);
            // The listener is replaced on every call, so only the latest caller receives the
            // dialog's events.
            premiumDialog.show();
        } else {
            // Reached only when no provider was ever set, so no dialog could be built; request 165
            // is sent instead.
            channel.request(165, null);
        }
    }

    /**
     * After release the field is nulled, so resume will not reshow the dialog and the next
     * showPremiumDialog builds a fresh one.
     */
    public void hidePremiumDialog() {
        if (premiumDialog != null) {
            premiumDialog.release();
            premiumDialog = null;
        }
    }
}
