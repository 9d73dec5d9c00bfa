/*
 * Momentary variant of ToggleImage. A press sets the state off, and a release sets it back on and
 * always fires the toggle listener, wherever the pointer is released.
 */
package com.dradario.ui.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ToggleButton extends ToggleImage {

	public ToggleButton(final Image onImage, final Image offImage) {
		this(0, 0, onImage, offImage, null, null);
	}

	private ToggleButton(final float x, final float y, final Image onImage, final Image offImage,
			final ToggleStateListener stateListener,
			final ToggleListener toggleListener) {
		super(0, 0, onImage, offImage, null, null);
	}

	@Override
	protected final InputListener createInputListener() {
		return new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event,
					final float x, final float y, final int pointer,
					final int button) {
				if (!isEnabled()) {
					// Returning false means scene2d sends no touchUp, so a disabled button neither
					// changes state on release nor notifies.
					return false;
				}
				setOn(false);
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y,
					final int pointer, final int button) {
				// No hit test is done here, unlike ToggleImage, so dragging off the button before
				// release still counts as a toggle.
				setOn(true);
				final ToggleListener listener = getToggleListener();
				if (listener != null) {
					listener.onToggle(ToggleButton.this);
				}
			}
		};
	}

}
