/*
 * Moves the list's container. dragStart records an anchor, drag moves the container with the
 * finger and tracks its speed, and dragStop projects that speed ahead to choose an item. Taps are
 * read in touchUp, before the parent class ends the drag.
 */
package com.dradario.ui.list;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.dradario.piano.ui.actions.ItemKind;

/**
 * Drives a ListWidget. Dragging scrolls the list; on release the item nearest the centre, pushed on
 * by a quick swipe, is selected and scrolled to. A tap on the selected item reports CLICK, a tap on
 * another item selects it. The list's ListItemsEvent selects the asked index at once.
 */
public class ListStateListener extends DragListener {
    /**
     * How far, in seconds of its speed, a swipe carries the list on after release.
     */
    private static final float FLING_TIME = 0.2f;

    private final ListWidget list;
    /**
     * The container's x minus the touch-down x, so anchorX + x keeps the container moving with the
     * finger.
     */
    private float anchorX;
    /**
     * Pixels per second, taken from the latest drag step.
     */
    private float velocity;
    private long lastDragTime;

    public ListStateListener(ListWidget list) {
        this.list = list;
        // Moves within 20 pixels stay a tap; going further starts a drag.
        setTapSquareSize(20f);
    }

    @Override
    public boolean handle(Event event) {
        if (event instanceof ListItemsEvent) {
            // Jumps straight to the index without animating.
            list.select(((ListItemsEvent) event).getIndex(), false);
            return true;
        }
        return super.handle(event);
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        ListWidget.Container container = list.getContainer();
        container.dragging = true;
        container.animating = false;
        anchorX = container.getX() - getTouchDownX();
        velocity = 0;
        lastDragTime = TimeUtils.nanoTime();
    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        long now = TimeUtils.nanoTime();
        // 12 pixels in 16 ms give 750 pixels per second. The 1 ms floor stops two events in the
        // same nanosecond from dividing by zero.
        velocity = getDeltaX() / Math.max(0.001f, (now - lastDragTime) / 1e9f);
        lastDragTime = now;
        int last = list.getContainer().getItems().size - 1;
        // The bounds keep the container between the position that centres the last item and the
        // one that centres the first.
        list.getContainer().setX(MathUtils.clamp(anchorX + x, list.centredX(last), list.centredX(0)));
    }

    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer) {
        ListWidget.Container container = list.getContainer();
        container.dragging = false;
        // A finger held still before release throws nothing.
        if (TimeUtils.nanoTime() - lastDragTime > 100000000L) {
            velocity = 0;
        }
        // A swipe at 750 pixels per second carries the target 150 pixels further before the
        // nearest item is chosen.
        list.select(list.nearestIndex(container.getX() + velocity * FLING_TIME), true);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Checked before super.touchUp, which ends the drag, so a release after dragging is not
        // also read as a tap.
        if (!isDragging()) {
            ListItem item = itemAt(x, y);
            if (item != null) {
                // Items are compared by identity.
                int index = list.getContainer().getItems().indexOf(item, true);
                if (index == list.getSelectedIndex()) {
                    list.fireItemEvent(ItemKind.CLICK, item);
                } else {
                    list.select(index, true);
                }
            }
        }
        super.touchUp(event, x, y, pointer, button);
    }

    /**
     * The list's item under x, y in the list's coordinates, or null.
     */
    private ListItem itemAt(float x, float y) {
        Actor actor = list.hit(x, y, true);
        // Climbs from the hit child, such as the image, to the ListItem directly inside the
        // container, and ends at null when there is none.
        while (actor != null && !(actor instanceof ListItem && actor.getParent() == list.getContainer())) {
            actor = actor.getParent();
        }
        return (ListItem) actor;
    }
}
