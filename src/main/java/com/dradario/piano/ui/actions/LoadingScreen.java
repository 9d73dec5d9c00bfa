/*
 * Shows a fixed 1136 by 640 stage while the game's models and audio load, then posts the start
 * task. render moves state forward at most one setup step per frame. The start is scheduled only
 * after loadedSubject has fired and the app has reported ready, in either order.
 */
package com.dradario.piano.ui.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dradario.PianoApp;
import com.dradario.core.assets.Asset;
import com.dradario.core.viewport.FixedViewport;
import com.dradario.core.view.ScreenStage;
import com.dradario.piano.PianoGame;
import com.dradario.piano.content.PlayScreenModel;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Loading stage. State goes 0 to 1 in buildStage, 1 to 2 on the next render, 2 to 3 once audio is
 * loaded and 2.5 s have passed, 3 to 4 when the start task runs.
 */
public final class LoadingScreen extends BaseScreen {

	@Override
	protected final ScreenStage createStage(Viewport viewport) {
		return new ScreenStage<>((FixedViewport)viewport);
	}

    public LoadingScreen(PianoGame game) {
		super(game, new FixedViewport(1136, 640), false);
	}

	@Override
	protected final Asset[] loadAssets() {
		// Nothing goes through the asset list here; the audio is loaded in render.
		return new Asset[0];
	}

	/**
	 * A PublishSubject does not replay, so it is subscribed in buildStage, before render can reach
	 * state 3 and emit.
	 */
	private PublishSubject<Void> loadedSubject = PublishSubject.create();
	int state = 0;

	@Override
	public final void buildStage(Stage stage) {
		super.buildStage(stage);
		// Start is scheduled only after the loadedSubject fires and the app reports ready.
		Observable.combineLatest(loadedSubject, ((PianoApp) Gdx.app).observeReady(), BooleanPassFunction.instance()).subscribe(ScheduleStartCallback.of(this));
		state = 1;
	}

	final void scheduleStart() {
		// Posted so that the start task runs on the render thread.
		Gdx.app.postRunnable(ShowPlayRunnable.of(this));
	}

	private float elapsed = 0f;

	@Override
	public final void render(float delta) {
		super.render(delta);
		if (1 == state) {
			// Advancing the state first makes this setup run on one frame only.
			state = 2;
			((PianoGame)game).setPlayScreenModel(new PlayScreenModel((PianoGame)game));
			((PianoGame)game).channel.request(110, null);
			((PianoGame)game).channel.request(120, null);
			((PianoGame)game).getAudioPlayer().load(((PianoGame)game).getContentManager().getContent());
		}
		if (2 == state) {
			elapsed += delta;
			// Enforces at least 2.5 s on screen, e.g. audio loaded at 0.8 s still waits until 2.5
			// s.
			if (((PianoGame)game).getAudioPlayer().isLoaded() && elapsed >= 2.5f) {
				// State leaves 2 before emitting, so onNext fires once only.
				state = 3;
				loadedSubject.onNext(null);
			}
		}
	}
}
