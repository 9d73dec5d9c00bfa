/*
 * Two-image toggle widget: a Group holding an on and an off image with only one visible at a time,
 * and a boolean state that setOn keeps in sync with that visibility. Input handling comes from the
 * overridable createInputListener, called once in the constructor, so subclasses replace the press
 * behaviour entirely. State changes notify ToggleStateListener; completed taps inside the bounds
 * notify ToggleListener.
 */
package com.dradario.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ToggleImage extends Group {
	private Image offImage;
	private Image onImage;
	private boolean on;

	private boolean enabled;

	private ToggleStateListener stateListener;
	private ToggleListener toggleListener;

	public ToggleImage(final Image onImage, final Image offImage) {
		this(0, 0, onImage, offImage, null, null);
	}

	public ToggleImage(final float x, final float y, final Image onImage, final Image offImage) {
		this(x, y, onImage, offImage, null, null);
	}

	public ToggleImage(final float x, final float y, final Image onImage, final Image offImage,
			final ToggleListener toggleListener) {
		this(x, y, onImage, offImage, null, toggleListener);
	}

	public ToggleImage(final float x, final float y, final Image onImage, final Image offImage,
			final ToggleStateListener stateListener, final ToggleListener toggleListener) {
		super();

		if (onImage == null || offImage == null) {
			throw new IllegalArgumentException("images cannot be null");
		}

		// Initial visibility matches on == false in setOn, with offImage hidden and onImage shown.
		// No state listener fires for this setup.
		addActor(offImage);
		offImage.setVisible(false);
		addActor(onImage);

		setPosition(x, y);

		// This runs before the fields below are assigned, so an override must not read them while
		// building the listener; its callbacks run later.
		addListener(createInputListener());

		this.offImage = offImage;
		this.onImage = onImage;
		this.on = false;
		this.stateListener = stateListener;
		this.toggleListener = toggleListener;
		this.enabled = true;
	}

	protected InputListener createInputListener() {
		return new InputListener() {

			@Override
			public boolean touchDown(final InputEvent event,
					final float x, final float y, final int pointer,
					final int button) {
				if (enabled) {
					// Returning true is what makes scene2d deliver the matching touchUp.
					setOn(true);
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y,
					final int pointer,
					final int button) {
				if (enabled) {
					// touchDown already forced the state to true, so negating it here means a tap
					// from either state ends with on false.
					setOn(!on);
					// The toggle listener fires only when the release point still lies inside this
					// group, so dragging off cancels notification but not the state change.
					if (hit(x, y, isTouchable()) != null) {
						if (toggleListener != null) {
							toggleListener.onToggle(ToggleImage.this);
						}
					}
				}
			}
		};
	}

	public final boolean isOn() {
		return on;
	}

	public final void setOn(final boolean on) {
		// Setting the current value is a no-op, so the state listener only sees real transitions.
		if (this.on != on) {
			offImage.setVisible(on);
			onImage.setVisible(!on);
			this.on = on;
			if (stateListener != null) {
				stateListener.onStateChanged(this, on);
			}
		}
	}

	@Override
	public float getHeight() {
		// The larger of the two images is reported regardless of which one is visible, so layout
		// does not jump when the state flips.
		return Math.max(offImage.getHeight(), onImage.getHeight());
	}

	@Override
	public float getWidth() {
		return Math.max(offImage.getWidth(), onImage.getWidth());

	}

	public final void setStateListener(final ToggleStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public final ToggleListener getToggleListener() {
		return toggleListener;
	}

	public final void setToggleListener(final ToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		// Only the input listeners read this flag; setOn still works while disabled.
		this.enabled = enabled;
	}

	public interface ToggleStateListener {
		void onStateChanged(ToggleImage image, boolean on);
	}

	public interface ToggleListener {
		void onToggle(ToggleImage image);
	}

}
