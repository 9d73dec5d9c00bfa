/*
 * Draws a horizontal slider and turns touches into whole values. Touch down, drag and up all go
 * through updateFromTouch, which maps the touch x to a raw value and passes it to setValue.
 * setValue snaps and clamps it, fires a scene2d ChangeEvent and, unless that event is cancelled,
 * notifies the ValueListener. act counts the value animation down and draw reads the animated
 * position through currentPosition, so both depend on animTime, animStart and value staying in
 * step.
 */
package com.dradario.piano.ui.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

/**
 * Stepped slider with a fixed range of 0..4 and step 1. style.thumb is drawn as the thumb and
 * style.track as the track. Whole values go to the ValueListener after an uncancelled change event.
 */
public final class SteppedSlider extends Widget implements Disableable {

    /**
     * Held by reference, so the slider reads track and thumb afresh on every layout, touch and
     * draw; track must be set for touches and preferred width, and both drawables must be set for
     * draw.
     */
    public static final class SliderStyle {
        public Drawable track;

        public Drawable thumb;
        public SliderStyle() {

        }

        public SliderStyle(Drawable track, Drawable thumb) {
            this.track = track;
            this.thumb = thumb;
        }
    }

    /**
     * Thumb offset in pixels from the left of the track's inner area, kept between 0 and usable
     * width minus thumb width after each accepted touch.
     */
    float knobX;
    boolean disabled;

    /**
     * Both stay linear, so the touch-to-value mapping is a straight line and animation moves
     * evenly.
     */
    private Interpolation startInterpolation = Interpolation.linear;
    private Interpolation valueInterpolation = Interpolation.linear;
    private SliderStyle style;
    /**
     * The range and step are set only in the constructor, fixing values to 0, 1, 2, 3 or 4.
     */
    private float minValue;
    private float maxValue;
    private float stepSize;
    private float value;

    /**
     * animTime counts down from animDuration in act; animStart is the drawn position at the moment
     * the last accepted change began.
     */
    private float animTime;
    private float animStart;
    private float animDuration;

    /**
     * May be null, in which case accepted changes still fire the ChangeEvent but notify nobody
     * else.
     */
    private ValueListener listener;

    /**
     * Holds -1 while no finger is down. Only one pointer drives the slider at a time.
     */
    int touchPointer = -1;

    public SteppedSlider(SliderStyle style) {
        // Checked first because getPrefWidth and getPrefHeight, called a few lines below, read
        // style.
        if (style == null) throw new IllegalArgumentException("style cannot be null.");

        this.style = style;
        invalidateHierarchy();

        minValue = 0;
        maxValue = 4;
        stepSize = 1;
        value = 0;

        // Starts at the preferred size; for example a 200-wide track and a 40-wide thumb give
        // width 200.
        setSize(getPrefWidth(), getPrefHeight());

        // Returning true from touchDown makes scene2d send that pointer's later drag and up events
        // to this listener.
        addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (disabled) return false;
                // A second finger is refused while one is already tracked.
                if (touchPointer != -1) return false;
                touchPointer = pointer;
                updateFromTouch(x);
                return true;
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Releases of other fingers are ignored, so only the tracked pointer can end the
                // gesture.
                if (pointer != touchPointer) return;
                touchPointer = -1;
                // When the release gives no new value, a change event is still fired, so listeners
                // see the end of the gesture.
                if (!updateFromTouch(x)) {
                    ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                    fire(changeEvent);
                    Pools.free(changeEvent);
                }
            }

            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Only the pointer accepted in touchDown gets touch focus, so only its drags
                // arrive here.
                updateFromTouch(x);
            }
        });
    }

    /**
     * Returns true only when setValue accepted a new value; otherwise knobX is put back, so an
     * unchanged or cancelled touch leaves the thumb offset as it was.
     */
    final boolean updateFromTouch(float x) {
        final SliderStyle style = this.style;
        Drawable thumb = style.thumb;
        Drawable track = style.track;
        float oldKnobX = knobX;
        final float min = minValue;
        final float max = maxValue;
        // Usable width leaves out the track drawable's left and right padding.
        final float width = getWidth() - track.getLeftWidth() - track.getRightWidth();

        final float thumbWidth = thumb == null ? 0 : thumb.getMinWidth();
        // Subtracting half the thumb width centres the thumb under the finger.
        knobX = x - track.getLeftWidth() - 0.5f * thumbWidth;

        // Example: usable width 200 and thumb width 40. A touch at x 100 gives knobX 80 and
        // percentage 80/160 = 0.5, so the value is 2 before snapping.
        float percentage = knobX / (width - thumbWidth);
        percentage = valueInterpolation.apply(percentage);
        // A touch past either end gives a percentage outside 0..1; for example 1.5 gives 6, which
        // setValue clamps to 4.
        float value = min + (max - min) * percentage;

        // knobX is clamped after the value is computed. setValue clamps the value on its own.
        knobX = Math.max(0, knobX);
        knobX = Math.min(width - thumbWidth, knobX);

        boolean valueSet = setValue(value);

        if (!valueSet) knobX = oldKnobX;
        return valueSet;
    }

    /**
     * animTime may drop below zero on the last frame; currentPosition treats anything at or below
     * 0 as finished.
     */
    public void act(float delta) {
        super.act(delta);
        if (animTime > 0) {
            animTime -= delta;
            Stage stage = getStage();
            // Keeps frames coming while the animation runs when the stage renders only on request.
            if (stage != null && stage.getActionsRequestRendering()) Gdx.graphics.requestRendering();
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        final SliderStyle style = this.style;
        Drawable thumb = style.thumb;
        Drawable track = style.track;

        Color color = getColor();
        final float x = getX();
        final float y = getY();
        final float width = getWidth();
        final float height = getHeight();

        float thumbHeight = thumb.getMinHeight();
        final float thumbWidth = thumb.getMinWidth();
        float value = currentPosition();
        // Position normalised to 0..1 across the range.
        value = valueInterpolation.apply((value - minValue) / (maxValue - minValue));

        // Tints the batch with the actor colour, faded by the parent alpha.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // horizontal bounds of the thumb
        final float leftDelta = -14f;
        float thumbDelta = 34;
        float trackHeight = track.getMinHeight();
        // For example, height 60 and track height 20 give offset 20; with the added 8 the track is
        // drawn 28 above y, and the int cast drops any fraction.
        float trackOffsetY = (height - trackHeight) * 0.5f;
        track.draw(batch, x, y + (int) (trackOffsetY + 8), width, track.getMinHeight());
        // The thumb is centred on the value point and its x, from the slider's x, is clamped
        // between -14 and the track's min width minus 34.
        thumb.draw(batch, x + MathUtils.clamp(track.getMinWidth() * value - thumb.getMinWidth() * 0.5f,
                leftDelta, track.getMinWidth()  - thumbDelta),
                y + (height - thumbHeight) * 0.5f, thumbWidth, thumbHeight);
    }

    /** Returns the slider knob's current position in value space. */
    private float currentPosition() {
        // While animTime is above 0, the position moves from animStart toward value. Otherwise it
        // is value itself.
        return animTime > 0 ? startInterpolation.apply(animStart, value, 1 - animTime / animDuration) : value;
    }

    /** Sets the slider value, snapped to the step size and clamped to the range. */
    public boolean setValue(float value) {
        // Snaps to the step, then clamps. For example 2.6 becomes 3, -1 becomes 0, and 7 becomes
        // 4.
        float newValue = MathUtils.clamp(Math.round(value / stepSize) * stepSize, minValue, maxValue);
        // Kept so a cancelled event can roll the value back.
        float oldValue = this.value;
        // An unchanged result fires no event and calls no listener. ToggleItem relies on this to
        // end the setLevel round trip.
        if (newValue == this.value) return false;
        // Read before value changes, so a new animation starts from where the thumb is drawn now
        // instead of jumping.
        float oldPosition = currentPosition();
        this.value = newValue;
        ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
        // A listener may cancel the event. The old value is then restored and the ValueListener is
        // not called.
        boolean cancelled = fire(changeEvent);
        if (cancelled)
            this.value = oldValue;
        else if (animDuration > 0) {
            animStart = oldPosition;
            animTime = animDuration;
        }
        // Freed only after fire has returned and its result has been read.
        Pools.free(changeEvent);

        // With step 1 the snapped value is already whole, so the cast loses nothing; 3.0 gives 3.
        if (!cancelled && listener != null) listener.valueChanged((int)newValue);
        return !cancelled;
    }

    /**
     * For example, thumb 40 and track 200 give 200; a null thumb counts as 0.
     */
    public float getPrefWidth() {
        Drawable thumb = style.thumb;
        Drawable track = style.track;
        float thumbWidth = thumb == null ? 0 : thumb.getMinWidth();
        return Math.max(thumbWidth, track.getMinWidth());
    }

    /**
     * A null thumb or track counts as height 0.
     */
    public float getPrefHeight() {
        Drawable thumb = style.thumb;
        Drawable track = style.track;
        float thumbHeight = thumb == null ? 0 : thumb.getMinHeight();
        float trackHeight = track != null ? track.getMinHeight() : 0;
        return Math.max(thumbHeight, trackHeight);
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Only touchDown reads this flag, so a drag already under way keeps changing the value until
     * the finger lifts.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the snapped value as an int from 0 to 4, after the ChangeEvent has been fired and
     * freed.
     */
    public interface ValueListener {
        void valueChanged(int value);
    }
}
