/*
 * Full-screen activity that finishes an Ixrinix sign-in or registers itself for a share, depending
 * on the intent it receives. onCreate sets up the window, takes the shared IxrinixManager and
 * installs an upload listener whose every outcome ends in finishShare, then handles the launch
 * intent; onNewIntent handles any later intent the same way. finishShare tells the running game to
 * stop its share loading and closes the activity.
 */
package com.dradario.piano.ixrinix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.dradario.piano.PianoGame;
import com.dradario.realpiano.R;

import java.lang.ref.WeakReference;

/**
 * Login activity for Ixrinix integration.
 */
public class IxrinixLoginActivity extends Activity {

    private IxrinixManager mIxrinixManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ixrinix_activity);

        mIxrinixManager = IxrinixManager.getInstance(this.getApplication());
        mIxrinixManager.setUploadListener(new IxrinixManager.UploadListener() {
            @Override
            public void onCancel() {
                finishShare();
            }

            @Override
            public void onSuccess() {
                finishShare();
            }

            @Override
            public void onLoginError() {
                finishShare();
            }

            @Override
            public void onShareError() {
                finishShare();
            }
        });

        ixrinixFinishSignInIfNeed(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Uses the new intent directly, because getIntent() still returns the one that started the
        // activity.
        ixrinixFinishSignInIfNeed(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void ixrinixFinishSignInIfNeed(final Intent intent) {
        if (intent == null) {
            return;
        }

        if (IxrinixManager.SHARE_ACTION.equals(intent.getAction())) {
            // The manager gets only a weak reference, so it does not keep this activity alive
            // after it finishes.
            mIxrinixManager.addCreation(new WeakReference<>(this));
        } else if ((intent.getData() != null) && (mIxrinixManager != null)) {
            // Any other intent carrying a data URI is treated as the sign-in result and passed on
            // to the manager.
            mIxrinixManager.finishSignIn(this, intent.getData());
        }
    }

    protected void finishShare() {
        // The share screen stops loading only if the game app is running. It is posted to the game
        // thread, and the cast assumes the listener is a PianoGame.
        if (Gdx.app != null && Gdx.app.getApplicationListener() != null) {
            PianoGame game = (PianoGame) Gdx.app.getApplicationListener();
            Gdx.app.postRunnable(game::stopShareLoading);
        }
        finish();
    }
}
