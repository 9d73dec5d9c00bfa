/*
 * Builds a check button with a stepped slider that picks a note naming. Clicking the button flips
 * the checked state, which swaps its drawable and shows or hides the indicator. Slider changes
 * reach setLevel through ToggleSyncListener. setLevel uses the naming's ordinal both as the slider
 * value and as the index into the style's frames, so frames needs an entry for each naming
 * reached.
 */
package com.dradario.piano.ui.controls;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.dradario.piano.game.tile.BaseScroller;
import com.dradario.piano.utils.LayoutUtils;

public class ToggleItem extends Group {
    private final SteppedSlider slider;
    private final StateImage stateImage;
    private final Image indicator;
    private final Drawable[] frames;

    private boolean checked;

    public ToggleItem(ToggleStyle style) {
        Image background = new Image(style.background);
        background.setPosition(0, 40);

        Label label = style.label;
        // The label sits 53 above the top of the background.
        label.setPosition(LayoutUtils.horizontalCenter(background.getWidth(), label.getWidth()), background.getHeight() + 53);

        Image indicator = new Image(style.frames[0]);
        indicator.setPosition(20, 90);

        // The first drawable is shown while checked, the second while unchecked, as at start.
        StateImage stateImage = new StateImage(style.buttonOn, style.buttonOff);
        stateImage.setDrawable(stateImage.offDrawable);
        // Hidden to match the unchecked start; setChecked is what shows it.
        indicator.setVisible(false);
        // Image sizes itself from the drawable passed at construction, so the width used to centre
        // the button is that of the on drawable.
        stateImage.setPosition((background.getWidth() - stateImage.getWidth()) * 0.5f, 147);
        stateImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setChecked(!checked);
            }
        });

        SteppedSlider slider = new SteppedSlider(new SteppedSlider.SliderStyle(style.sliderTrack, style.sliderThumb));
        slider.setPosition(5, 0);
        slider.setListener(ToggleSyncListener.create(this));

        this.addActor(background);
        this.addActor(stateImage);
        this.addActor(indicator);
        this.addActor(slider);
        this.addActor(label);

        this.stateImage = stateImage;
        this.indicator = indicator;
        this.slider = slider;
        this.frames = style.frames;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            stateImage.setDrawable(stateImage.onDrawable);
            indicator.setVisible(true);
        } else {
            stateImage.setDrawable(stateImage.offDrawable);
            indicator.setVisible(false);
        }
    }

    public void setLevel(BaseScroller.NoteNaming naming) {
        // A naming with ordinal 2 sets the slider to 2 and shows frames[2].
        slider.setValue(naming.ordinal());
        indicator.setDrawable(frames[naming.ordinal()]);
    }

    private final class StateImage extends Image {
        final Drawable onDrawable;
        final Drawable offDrawable;

        StateImage(Drawable on, Drawable off) {
            super(on);
            this.onDrawable = on;
            this.offDrawable = off;
        }
    }

    public static final class ToggleStyle {
        public Drawable background;
        public Drawable buttonOn;
        public Drawable buttonOff;
        public Drawable sliderTrack;
        public Drawable sliderThumb;
        public Drawable[] frames;
        public Label label;
    }
}
