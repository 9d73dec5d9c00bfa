/*
 * Image widget that plays an Animation of atlas regions once, converting every key frame to a
 * Drawable up front and swapping the drawable only when the frame index changes. Time advances
 * inside draw by the frame delta, so playback only progresses while the actor is drawn. play
 * restarts from zero in NORMAL mode, and reaching the end calls stop.
 */
package com.dradario.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public class AnimatedImage extends Image {
	private Animation animation;
	private Drawable frames[];
	private Drawable initialFrame;
	private int lastFrameIndex;
	private float stateTime;
	protected boolean playing;

	/**
	 * @param animation
	 *            animation for presenting. Creates {@link Drawable}`s for each
	 *            Texture region within animation
	 */
	public AnimatedImage(Animation animation) {
		super();

		if (animation == null) {
			throw new NullPointerException("animation can not be null");
		}
		// Starting at -1 guarantees the first frame index computed in draw differs, so the
		// drawable is always set on the first played frame.
		lastFrameIndex = -1;
		stateTime = 0f;
		playing = false;
		setAnimation(animation);
		setDrawable(frames[0]);
		this.initialFrame = frames[0];

		setScaling(Scaling.stretch);
		setAlign(Align.center);
		// The widget is sized to the first frame's preferred size, and stretch scaling fits later
		// frames into that box.
		setSize(getPrefWidth(), getPrefHeight());

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (playing) {
			if (!animation.isAnimationFinished(stateTime)) {
				// Time is added before the index lookup, so the first played frame is chosen at
				// one delta past zero.
				stateTime += Gdx.graphics.getDeltaTime();
				int currentFrame = animation.getKeyFrameIndex(stateTime);
				if (currentFrame != lastFrameIndex) {
					setDrawable(frames[currentFrame]);
					lastFrameIndex = currentFrame;
				}
			} else {
				// stop only resets time and the flag. The image keeps showing the last frame it
				// set.
				stop();
			}
		}
		super.draw(batch, parentAlpha);
	}

	public final void play() {
		final Animation.PlayMode mode = Animation.PlayMode.NORMAL;
		stateTime = 0f;
		playing = true;
		if (animation != null) {
			animation.setPlayMode(mode);
		}
	}

	public void stop() {
		// lastFrameIndex is left unchanged here, so after a restart the drawable is swapped only
		// once the index differs from the last one shown.
		stateTime = 0f;
		playing = false;
	}

	private void setAnimation(Animation animation) {
		if (animation != this.animation) {
			if (animation != null) {
				this.animation = animation;
				// Every key frame is cast to TextureAtlas.AtlasRegion, so the animation must hold
				// atlas regions or this loop throws ClassCastException.
				Object[] keyFrames = animation.getKeyFrames();
				if (keyFrames == null || keyFrames.length == 0) {
					return;
				}
				Drawable[] frameDrawables = new Drawable[keyFrames.length];

				for (int i = 0; i < frameDrawables.length; i++) {
					frameDrawables[i] = new TextureRegionDrawable((TextureAtlas.AtlasRegion) keyFrames[i]);
				}
				frames = frameDrawables;
			}
		}
	}
}
