/*
 * Hosts the libGDX piano game in an Android activity and acts as its platform. onCreate builds the
 * game with this activity as its callback handler and platform, gives it audio, native-ad cards
 * and the premium product, and only then emits on the ready subject. The game calls request on its
 * own thread with numeric codes, and the activity answers with resource texts, share intents,
 * rewarded videos or billing state. Work that touches views is moved to the UI thread with
 * runOnUiThread, and work that touches the game goes back through postRunnable. The records list,
 * the more-apps model and the unlock timer are activity state that lasts across these calls.
 */
package com.dradario;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.dradario.ads.RewardedVideo;
import com.dradario.analytics.Analytics;
import com.dradario.billing.Billing;
import com.dradario.callbacks.Callback;
import com.dradario.callbacks.CallbackHandler;
import com.dradario.core.config.AppConfig;
import com.dradario.core.features.nativeads.NativeAdsFeature;
import com.dradario.core.platform.Params;
import com.dradario.core.platform.Result;
import com.dradario.download.DownloadListener;
import com.dradario.download.SongDownloader;
import com.dradario.exit_dialog.AppProduct;
import com.dradario.exit_dialog.ExitDialogController;
import com.dradario.exit_dialog.ExitDialogFeature;
import com.dradario.exit_dialog.ExitDialogs;
import com.dradario.exit_dialog.Market;
import com.dradario.moreapps.BundledApps;
import com.dradario.moreapps.MoreApps;
import com.dradario.moreapps.MoreAppsContract;
import com.dradario.moreapps.model.entity.AppModel;
import com.dradario.piano.PianoGame;
import com.dradario.piano.Platform;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.content.Recordings;
import com.dradario.piano.features.PremiumPackFeature;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.piano.instrument.PlaceholderInstrument;
import com.dradario.piano.ixrinix.IxrinixManager;
import com.dradario.piano.ui.actions.SettingsScreen;
import com.dradario.piano.ui.adapter.RecordsAdapter;
import com.dradario.piano.unlock.RemindService;
import com.dradario.piano.unlock.UnlockTimer;
import com.dradario.realpiano.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixrinix.api.ContentType;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The launcher: runs the game and answers its requests to the platform.
 */
public class PianoApp extends AndroidApplication implements CallbackHandler, Platform, MoreApps {
    private static final String TAG = "PianoApp";
    /**
     * The store's name is looked up with valueOf in the more-apps and exit-dialog Market enums, so
     * each of those enums needs a constant of the same name.
     */
    private static final AppConfig.Store STORE = AppConfig.Store.GOOGLE_PLAY;

    /**
     * A BehaviorSubject replays its latest value, so a subscriber that arrives after onCreate
     * still gets the true.
     */
    private final BehaviorSubject<Boolean> ready = BehaviorSubject.create();
    private final List<Callback> callbacks = new ArrayList<>();
    public final RewardedVideo rewardedVideo = new RewardedVideo();
    private PianoGame game;
    public final Billing billing = new Billing();
    private MoreAppsContract.MoreAppsModel moreApps;
    /**
     * Made on the first showRecords and added over the game view once; later calls only swap its
     * adapter and change its visibility.
     */
    private RecyclerView recordsView;
    private RecordsAdapter recordsAdapter;
    /**
     * The records as the list shows them.
     */
    private final List<MidiRecord> records = new ArrayList<>();
    /**
     * Built on the first video that gives no reward, then reused.
     */
    private UnlockTimer unlockTimer;
    private SongDownloader songDownloader;
    /**
     * Set on every onPause and never cleared. The first onResume after launch does not resume the
     * notes, but every onResume after any pause does.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The more-apps model asks isInstalled about each package it lists.
        moreApps = new BundledApps(AppModel.Market.valueOf(STORE.name()), this::isInstalled);
        AppConfig config = new AppConfig(STORE, false, false, false, this, versionName());
        // The third argument takes the game's promo events, which are only logged here.
        game = new PianoGame(config, this, event -> Log.i(TAG, "promo event " + event));
        game.setLanguage(Locale.getDefault().getLanguage());
        initialize(game, new AndroidApplicationConfiguration());
        game.setAudioPlayer(new AudioPlayer());
        game.setNativeAdCards(nativeAdCards());
        game.setPremiumProduct(billing);
        // Emitted after the audio player, ad cards and premium product are set, so observers of
        // observeReady see a game that already has them.
        ready.onNext(true);
        // An activity started cold by the reminder carries the extra in its starting intent;
        // onNewIntent handles the case where the activity is already running.
        noteReminder(getIntent());
        // the game's create() runs before the posted runnables of its first frame
        postRunnable(() -> runOnUiThread(this::downloadSongs));
    }

    /**
     * Fetches the song packs that the server lists; their songs join the settings' song lists.
     */
    private void downloadSongs() {
        // Kept in a field so that onDestroy can release it.
        songDownloader = new SongDownloader(this, game.getSettings());
        songDownloader.setListener(new DownloadListener() {
            @Override
            public void onSongsLoaded() {
                Log.i(TAG, "song packs loaded");
            }

            @Override
            public void onDownloadFailed() {
                Log.w(TAG, "song packs: a download failed");
            }
        });
        songDownloader.requestSongList();
    }

    /**
     * Leaving the app on purpose, by Back or the exit dialog, is a safe exit.
     */
    @Override
    public void finish() {
        // Runs before super.finish on every call to finish; an activity that the system ends
        // without finish never reaches it.
        game.resetPromoState();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Null when the activity is destroyed before the posted download has run.
        if (songDownloader != null) {
            songDownloader.release();
        }
        super.onDestroy();
    }

    /**
     * The reminder brings back the running activity (single top).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        noteReminder(intent);
    }

    /**
     * An opening from the unlock reminder's notification is counted.
     */
    private void noteReminder(Intent intent) {
        if (intent.getBooleanExtra("VIDEO_REMINDER", false))
            Analytics.getInstance().logEvent("video_reminder_opened");
    }

    /**
     * The game hears that it is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Records that the game was hidden, so onResume knows it must resume the notes.
        paused = true;
        game.onGameHidden();
    }

    /**
     * Back after a pause, the game resumes the falling notes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            // Posted so that resumeFallingNotes runs on the game's thread and not on the UI
            // thread.
            postRunnable(game::resumeFallingNotes);
        }
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Emits true once the platform side is set up.
     */
    public Observable<Boolean> observeReady() {
        return ready;
    }

    @Override
    public void register(Callback callback) {
        // Callbacks only build up here: nothing removes them, and a callback registered twice is
        // kept twice.
        callbacks.add(callback);
    }

    /**
     * Runs on the game's thread.
     */
    @Override
    public Result request(int code, Params params) {
        // params can be null for codes that need nothing; the cases below that read params need
        // the caller to pass it.
        Log.i(TAG, "request " + code + (params != null ? " " + params : ""));
        // Unknown codes reach default and get Result.EMPTY instead of an error.
        switch (code) {
            case 160:
            case 161:
                // Both codes do the same lookup. For example, a key that has no string resource
                // comes back unchanged as the text.
                return new Result(text(params.getValue()));
            case 162:
                // The boolean resource can differ by resource qualifier, so the device's locale
                // resources tell the game the text direction.
                return new Result(getResources().getBoolean(R.bool.texts_rtl));
            case 135:
            case 136:
                // shareFile starts the chooser on the UI thread, so the game's thread gets its
                // result at once.
                shareFile(params.getValue());
                return Result.EMPTY;
            case 138:
            case 139:
                // Code 139 shares as ZIP and 138 as PNG. The record name and midi path come from
                // named params.
                IxrinixManager.getInstance(getApplication()).share(params.get("record_name"), params.getValue(),
                        params.get("midi_path"), code == 139 ? ContentType.ZIP : ContentType.PNG);
                return Result.EMPTY;
            case 142:
                showRewardedVideo(params.getValue());
                return Result.EMPTY;
            case 163:
                // Starts the premium pack purchase. Its outcome is not returned here; code 164
                // reports later whether the pack is bought.
                billing.purchase(PremiumPackFeature.getInstance().getProductId());
                return Result.EMPTY;
            case 164:
                return new Result(billing.isBought(PremiumPackFeature.getInstance().getProductId()));
            default:
                return Result.EMPTY;
        }
    }

    /**
     * Offers the file to the apps that take its type.
     */
    private void shareFile(String path) {
        // The stream is a ShareProvider content URI built from the file's name alone, and its MIME
        // type comes from the extension. The read-grant flag lets the chosen app open the URI.
        Intent send = new Intent(Intent.ACTION_SEND).setType(ShareProvider.type(path))
                .putExtra(Intent.EXTRA_STREAM, ShareProvider.uri(path)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        runOnUiThread(() -> startActivity(Intent.createChooser(send, getString(R.string.records_share_title))));
    }

    /**
     * Shows the records list over the right of the game, with the saved record added and
     * selected, or else the first; the game hears which record is selected.
     */
    public void showRecords(MidiRecord saved) {
        runOnUiThread(() -> {
            // The list is rebuilt from storage on every call. The saved record is removed first so
            // that, once the adapter exists, it can be added at the end through both the list and
            // addRecord.
            records.clear();
            records.addAll(Recordings.list());
            records.remove(saved);
            recordsAdapter = new RecordsAdapter(this, game, records);
            recordsAdapter.setItemLayout(R.layout.listview_records_item);
            // A click looks up its position in records, so records must keep the adapter's order.
            recordsAdapter.setOnItemClickListener((parent, view, position, id) -> selectRecord(records.get(position)));
            if (saved != null) {
                records.add(saved);
                recordsAdapter.addRecord(saved);
            }
            if (recordsView == null) {
                recordsView = new RecyclerView(this);
                recordsView.setLayoutManager(new LinearLayoutManager(this));
                recordsView.setBackgroundColor(0xE6201040);
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                // The panel is two fifths of the screen width and 17/20 of its height, at the
                // bottom right. For example, a 1920 by 1080 display gives 768 by 918 pixels.
                addContentView(recordsView, new FrameLayout.LayoutParams(width * 2 / 5, height * 17 / 20, Gravity.END | Gravity.BOTTOM));
            }
            recordsView.setAdapter(recordsAdapter);
            recordsView.setVisibility(View.VISIBLE);
            // With no saved record, the first record is chosen; when the list is empty, null is
            // passed on.
            selectRecord(saved != null ? saved : records.isEmpty() ? null : records.get(0));
        });
    }

    public void hideRecords() {
        runOnUiThread(() -> {
            if (recordsView != null) {
                recordsView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Takes a deleted record off the list, which then selects its first record.
     */
    public void removeRecord(MidiRecord record) {
        runOnUiThread(() -> {
            records.remove(record);
            // The list and the adapter change together, so clicks keep matching positions to the
            // same records.
            recordsAdapter.removeRecord(record);
            selectRecord(records.isEmpty() ? null : records.get(0));
        });
    }

    private void selectRecord(MidiRecord record) {
        // The listener is read on the UI thread but called through postRunnable, on the game's
        // thread. When the listener is null, the selection is dropped.
        MidiRecord.MidiRecordListener listener = game.getRecordsListener();
        if (listener != null) {
            postRunnable(() -> listener.onRecordSelected(record));
        }
    }

    /**
     * The string resource of that name; a key without one stands for itself.
     */
    private String text(String key) {
        // getIdentifier returns 0 when no string has that name. For example, text("title") gives
        // the string resource "title" if one is defined, and "title" itself if not.
        int id = getResources().getIdentifier(key, "string", getPackageName());
        return id != 0 ? getString(id) : key;
    }

    /**
     * A LOCKED instrument asks for a reward video. When the video ends, rewarded or not, the
     * settings screen refreshes its strip on the game's thread: the reward, kept in the settings,
     * unlocks the instrument; without it, the spinner stops and the user is reminded to unlock it.
     */
    private void showRewardedVideo(String instrument) {
        // remindToUnlock runs on the thread that delivers the callback, before the refresh posted
        // to the game's thread; it moves its own UI work to the UI thread.
        rewardedVideo.show(instrument, rewarded -> {
            if (!rewarded) {
                remindToUnlock(instrument);
            }
            postRunnable(() -> {
                if (rewarded) {
                    game.getSettings().setInstrumentUnlocked(instrument);
                }
                // Only a settings screen that is showing is refreshed; on any other screen the
                // unlock waits in the settings until the strip is built again.
                if (game.getScreen() instanceof SettingsScreen) {
                    ((SettingsScreen) game.getScreen()).refreshInstrumentsPanel();
                }
            });
        });
    }

    /**
     * The native-ad cards of the settings screen's instrument strip, from the ads config shipped in
     * the assets; disabled ones are left out.
     */
    private Array<PlaceholderInstrument> nativeAdCards() {
        // Read with libGDX Json through Gdx.files, which initialize sets up before this call.
        NativeAdsFeature feature = new Json().fromJson(NativeAdsFeature.class, Gdx.files.internal("data/native_ads.json"));
        Array<PlaceholderInstrument> cards = new Array<>();
        for (NativeAdsFeature.NativeAd ad : feature.getNativeAds()) {
            if (ad.enable) {
                // Each card keeps the ad's position as its place in the strip, and imageName takes
                // the ad's imageUrl unchanged.
                PlaceholderInstrument card = new PlaceholderInstrument(ad.position);
                card.cardName = ad.native_card_name;
                card.url = ad.url;
                card.imageName = ad.imageUrl;
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * The game's exit asks first, with the exit dialog.
     */
    @Override
    public void exit() {
        // exitDialogFeature returns null when its asset cannot be read, and that null is passed on
        // as it is.
        runOnUiThread(() -> ExitDialogs.show(this, Market.valueOf(STORE.name()), AppProduct.GUITAR_FREE,
                exitDialogFeature(), new ExitDialogController(Analytics.getInstance()) {
                }));
    }

    private ExitDialogFeature exitDialogFeature() {
        try {
            // Jackson maps the asset's JSON onto ExitDialogFeature. Its parse errors are
            // IOExceptions too, so they are logged here and return null.
            return new ObjectMapper().readValue(getAssets().open("data/exit_dialog.json"), ExitDialogFeature.class);
        } catch (IOException e) {
            Log.e(TAG, "no exit dialog feature", e);
            return null;
        }
    }

    /**
     * No video reward unlocked the instrument: the unlock question (until the user turns it off)
     * and the reminder notification that reopens the app.
     */
    private void remindToUnlock(String instrument) {
        // Made once; later calls only change its message.
        if (unlockTimer == null)
            unlockTimer = new UnlockTimer(this, game.getSettings(), new UnlockTimer.UnlockCallback() {});
        unlockTimer.setMessage(UnlockTimer.AlertType.TYPE_ONE, instrument);
        // On Android 13 and up, notifications need the runtime POST_NOTIFICATIONS permission. It
        // is requested on the UI thread, and the service starts without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            runOnUiThread(() -> requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0));
        startService(new Intent(this, RemindService.class));
    }

    @Override
    public MoreApps getMoreApps() {
        // The activity itself implements MoreApps.
        return this;
    }

    @Override
    public MoreAppsContract.MoreAppsModel getModel() {
        return moreApps;
    }

    private boolean isInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens an installed app.
     */
    @Override
    public void openApp(String packageName) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher entry, and then nothing is opened.
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            runOnUiThread(() -> startActivity(intent));
        }
    }

    @Override
    public void openUrl(String url) {
        runOnUiThread(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    @Override
    public String getCachePath() {
        return getCacheDir() + "/more_apps";
    }

    /**
     * The apps stay new until the more-apps screen has shown them.
     */
    @Override
    public void clearAll() {
        // Stored in this activity's own preferences; once it is set, getCount returns 0 from then
        // on.
        getPreferences(MODE_PRIVATE).edit().putBoolean("more_apps_seen", true).apply();
    }

    /**
     * How many of the apps are marked new and not yet seen.
     */
    @Override
    public int getCount() {
        if (getPreferences(MODE_PRIVATE).getBoolean("more_apps_seen", false)) {
            return 0;
        }
        // Runs on every count while the apps are still unseen.
        moreApps.load();
        int count = 0;
        for (AppModel app : moreApps.getApps()) {
            if (app.getHasNewMark()) {
                count++;
            }
        }
        return count;
    }
}
