/*
 * Lays out the rows once from the style's sizes and keeps only the chosen index, and place moves
 * the selection image and the tumbler to that row. A tap anywhere on the widget is turned into a
 * row by its distance from the top. select ignores the row already chosen; for any other row it
 * moves the marks and passes the index to the popup, if one is set.
 */
package com.dradario.piano.ui.widgets.share;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Chooses what to share: three rows from the top, audio, MIDI and notation, each a circle with its
 * label. The tumbler sits in the chosen row's circle and the selection lies behind its label. A tap
 * on a row chooses it and tells the popup. Audio is chosen at first.
 */
public class SelectorWidget extends Group {

    public static final class SelectionType {
        /**
         * These values double as row numbers counted from the top.
         */
        public static final int AUDIO = 0;
        public static final int MIDI = 1;
        public static final int NOTATION = 2;

        private SelectionType() {
        }
    }

    private final Image tumbler;
    private final Image selectionImage;
    private final float rowHeight;
    private final float rowStep;
    private final float circleWidth;
    private final float labelX;
    private PopupWidget popup;
    private int selection;

    public SelectorWidget(SelectorStyle style) {
        Label[] labels = {style.audioLabel, style.midiLabel, style.notationLabel};
        Image[] circles = new Image[labels.length];
        tumbler = new Image(style.tumbler);
        selectionImage = new Image(style.selection);

        float labelWidth = selectionImage.getWidth();
        // Every row is as tall as the tallest tumbler, selection image, circle or label. The label
        // column is as wide as the widest selection image or label.
        float height = Math.max(tumbler.getHeight(), selectionImage.getHeight());
        for (int i = 0; i < labels.length; i++) {
            circles[i] = new Image(style.circle);
            labelWidth = Math.max(labelWidth, labels[i].getPrefWidth());
            height = Math.max(height, Math.max(circles[i].getHeight(), labels[i].getPrefHeight()));
        }
        circleWidth = circles[0].getWidth();
        rowHeight = height;
        // One and a half rows per step leaves half a row of gap: with rows 40 high the step is 60
        // and the widget is 60 * 2 + 40 = 160 tall.
        rowStep = height * 1.5f;
        labelX = circleWidth * 1.5f;
        setSize(labelX + labelWidth, rowStep * (labels.length - 1) + rowHeight);

        // Added first so it lies behind the labels; the tumbler is added last so it lies over the
        // circles.
        addActor(selectionImage);
        for (int i = 0; i < labels.length; i++) {
            float y = rowY(i);
            circles[i].setPosition(0, y + (rowHeight - circles[i].getHeight()) / 2f);
            labels[i].setPosition(labelX, y + (rowHeight - labels[i].getPrefHeight()) / 2f);
            addActor(circles[i]);
            addActor(labels[i]);
        }
        addActor(tumbler);
        // selection starts at 0, so the tumbler starts on the audio row without moving.
        place(false);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // In the 160-tall example, y 150 gives row 0, y 50 gives row 1 and y 10 gives row
                // 2. A tap in a gap counts for the row above it, and the clamp keeps edge taps in
                // range.
                select(MathUtils.clamp((int) ((getHeight() - y) / rowStep), 0, labels.length - 1));
            }
        });
    }

    /**
     * The popup told of each new choice.
     */
    public void setPopup(PopupWidget popup) {
        this.popup = popup;
    }

    /**
     * A SelectionType.
     */
    public int getSelection() {
        return selection;
    }

    private void select(int selection) {
        if (selection != this.selection) {
            this.selection = selection;
            place(true);
            if (popup != null) {
                popup.onSelectionChanged(selection);
            }
        }
    }

    private float rowY(int row) {
        return getHeight() - rowHeight - row * rowStep;
    }

    private void place(boolean animate) {
        float y = rowY(selection);
        // Centred on the label column, and the tumbler on the circle.
        selectionImage.setPosition(labelX + (getWidth() - labelX - selectionImage.getWidth()) / 2f,
                y + (rowHeight - selectionImage.getHeight()) / 2f);
        float tumblerX = (circleWidth - tumbler.getWidth()) / 2f;
        float tumblerY = y + (rowHeight - tumbler.getHeight()) / 2f;
        // Clearing drops an unfinished move, so a quick second tap heads straight for the new row.
        tumbler.clearActions();
        if (animate) {
            // Only the tumbler slides; the selection image has already jumped to the new row.
            tumbler.addAction(Actions.moveTo(tumblerX, tumblerY, 0.15f));
        } else {
            tumbler.setPosition(tumblerX, tumblerY);
        }
    }

    public static class SelectorStyle {
        public Drawable selection;
        public Drawable tumbler;
        public Drawable circle;
        public Label audioLabel;
        public Label midiLabel;
        public Label notationLabel;
    }
}
