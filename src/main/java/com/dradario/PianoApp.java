package com.dradario;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dradario.billing.Billing;
import com.dradario.callbacks.Callback;
import com.dradario.callbacks.CallbackHandler;
import com.dradario.core.config.AppConfig;
import com.dradario.core.platform.Params;
import com.dradario.core.platform.Result;
import com.dradario.moreapps.MoreApps;
import com.dradario.piano.PianoGame;
import com.dradario.piano.Platform;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.features.PremiumPackFeature;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The launcher: runs the game and answers its requests to the platform.
 */
public class PianoApp extends AndroidApplication implements CallbackHandler, Platform {
    private static final String TAG = "PianoApp";

    private final BehaviorSubject<Boolean> ready = BehaviorSubject.create();
    private final List<Callback> callbacks = new ArrayList<>();
    private PianoGame game;
    final Billing billing = new Billing();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig config = new AppConfig(AppConfig.Store.GOOGLE_PLAY, false, false, false, null, versionName());
        game = new PianoGame(config, this, event -> Log.i(TAG, "promo event " + event));
        initialize(game, new AndroidApplicationConfiguration());
        game.setAudioManager(new AudioPlayer());
        game.setPremiumProduct(billing);
        ready.onNext(true);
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
        callbacks.add(callback);
    }

    /**
     * Runs on the game's thread.
     */
    @Override
    public Result request(int code, Params params) {
        Log.i(TAG, "request " + code + (params != null ? " " + params : ""));
        switch (code) {
            case 160:
            case 161:
                return new Result(text(params.getValue()));
            case 162:
                return new Result(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
            case 163:
                billing.purchase(PremiumPackFeature.getInstance().getProductId());
                return Result.EMPTY;
            case 164:
                return new Result(billing.isBought(PremiumPackFeature.getInstance().getProductId()));
            default:
                return Result.EMPTY;
        }
    }

    /**
     * The string resource of that name; a key without one stands for itself.
     */
    private String text(String key) {
        int id = getResources().getIdentifier(key, "string", getPackageName());
        return id != 0 ? getString(id) : key;
    }

    @Override
    public MoreApps getMoreApps() {
        return null;
    }
}
