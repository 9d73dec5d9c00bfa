/*
 * Builds all children once, then switches between two looks, file preview and notation picture,
 * according to the selection it is told. The opened flag and homeX, homeY hold the popup state.
 * open records the resting position and animates position and scale together, and close animates
 * back and hides the close button. The listener hears of each change when its animation starts,
 * not when it ends.
 */
package com.dradario.piano.ui.widgets.share;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * A preview, on paper, of what will be shared: the file icon over the file type for audio and MIDI,
 * the picture in its frame for notation. A tap on the picture opens the popup: it grows to fill
 * the visible part of the stage, offset being the width cut off on each side, and shows the close
 * button, which shrinks it back.
 */
public class PopupWidget extends Group {
    private static final float DURATION = 0.25f;

    private final PopupStyle style;
    private final float offset;
    private final Image frame;
    private final Image image;
    private final Label caption;
    private final Image close;
    private PopupListener listener;
    /**
     * Guards the picture's tap, so a popup that is already open is not opened again.
     */
    private boolean opened;
    private boolean notation;
    /**
     * The position before opening; close returns the widget here.
     */
    private float homeX;
    private float homeY;

    public PopupWidget(PopupStyle style, float offset) {
        this.style = style;
        this.offset = offset;
        Image paper = new Image(style.paper);
        setSize(paper.getWidth(), paper.getHeight());

        // The frame covers the middle 80% of the paper; the picture fills it inside its border.
        frame = new Image(style.frame);
        frame.setBounds(getWidth() * 0.1f, getHeight() * 0.1f, getWidth() * 0.8f, getHeight() * 0.8f);
        image = new Image();
        // The picture's box is the frame minus the frame drawable's left, right, bottom and top
        // insets.
        image.setBounds(frame.getX() + style.frame.getLeftWidth(), frame.getY() + style.frame.getBottomHeight(),
                frame.getWidth() - style.frame.getLeftWidth() - style.frame.getRightWidth(),
                frame.getHeight() - style.frame.getBottomHeight() - style.frame.getTopHeight());
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the notation picture opens the popup; taps on the file icon do nothing.
                if (notation && !opened) {
                    open();
                }
            }
        });
        caption = new Label("", new Label.LabelStyle(style.font, Color.DARK_GRAY));
        caption.setAlignment(Align.center);
        // One line high along the bottom of the picture's box, and as wide as the box.
        caption.setBounds(image.getX(), image.getY(), image.getWidth(), caption.getPrefHeight());

        close = new Image(style.close);
        // Sits at the top-right corner of the paper and stays hidden until the popup opens.
        close.setPosition(getWidth() - close.getWidth(), getHeight() - close.getHeight());
        close.setVisible(false);
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });

        addActor(paper);
        addActor(frame);
        addActor(image);
        addActor(caption);
        addActor(close);
        // Starts on the audio preview, matching the selector's first choice.
        show(SelectorWidget.SelectionType.AUDIO);
    }

    /**
     * Shows the preview of selection, a SelectorWidget.SelectionType.
     */
    public void onSelectionChanged(int selection) {
        show(selection);
    }

    public void setPopupListener(PopupListener listener) {
        this.listener = listener;
    }

    /**
     * The preview image.
     */
    public Image getImage() {
        return image;
    }

    private void show(int selection) {
        notation = selection == SelectorWidget.SelectionType.NOTATION;
        frame.setVisible(notation);
        image.setDrawable(notation ? style.image : style.fileIcon);
        image.setScaling(notation ? Scaling.fit : Scaling.none);
        // Any selection other than notation or MIDI gets ".mp3".
        caption.setText(notation ? "" : selection == SelectorWidget.SelectionType.MIDI ? ".mid" : ".mp3");
    }

    private void open() {
        opened = true;
        homeX = getX();
        homeY = getY();
        float stageWidth = getStage().getWidth();
        float stageHeight = getStage().getHeight();
        // Fits 90% of the stage height and 90% of the width left after offset on both sides. With
        // a 1000x600 stage, offset 100 and a 200x200 widget, the width allows 3.6 and the height
        // 2.7, so scale is 2.7.
        float scale = Math.min((stageWidth - 2f * offset) * 0.9f / getWidth(), stageHeight * 0.9f / getHeight());
        // No origin is set, so the scaled widget spans width times scale from its position. In the
        // example above it moves to 230, 30 and so ends up centred.
        addAction(Actions.parallel(
                Actions.moveTo((stageWidth - getWidth() * scale) / 2f, (stageHeight - getHeight() * scale) / 2f,
                        DURATION, Interpolation.pow2Out),
                Actions.scaleTo(scale, scale, DURATION, Interpolation.pow2Out)));
        close.setVisible(true);
        if (listener != null) {
            listener.onOpened();
        }
    }

    private void close() {
        opened = false;
        // The close button is hidden at once, before the shrink runs.
        close.setVisible(false);
        addAction(Actions.parallel(
                Actions.moveTo(homeX, homeY, DURATION, Interpolation.pow2Out),
                Actions.scaleTo(1f, 1f, DURATION, Interpolation.pow2Out)));
        if (listener != null) {
            listener.onClosed();
        }
    }

    public interface PopupListener {
        void onOpened();

        void onClosed();
    }

    public static class PopupStyle {
        public Drawable close;
        public Drawable paper;
        public Drawable frame;
        public Drawable fileIcon;
        /**
         * The notation picture; null leaves the notation preview empty.
         */
        public Drawable image;
        public BitmapFont font;
    }
}
