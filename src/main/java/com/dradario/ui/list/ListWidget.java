/*
 * Lays out a row of items inside a container group that slides sideways, and tracks which item is
 * selected. Items are added in slot order. Each frame, act eases the container towards the target
 * x that select stored, then recomputes every item's x and closeness from the slot sizes, so slot
 * positions are never stored. select and the position helpers are package-private, for the code in
 * this package that drives scrolling. selectedIndex must stay a valid index into the container's
 * items, which is why setItemCount resets both together.
 */
package com.dradario.ui.list;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.dradario.piano.ui.actions.ItemKind;

/**
 * A horizontal strip of items in slots side by side, with the selected item at the widget's
 * horizontal centre. A ListStateListener added to the widget scrolls it by touch and snaps the
 * nearest item to the centre.
 */
public abstract class ListWidget extends Group {
    /**
     * Its x is the scroll offset: at 0 the first slot's left edge sits at the widget's left edge.
     */
    private final Container container = new Container();
    private ListItemsEvent itemsEvent;
    private ListItem.ListItemListener itemListener;
    /**
     * -1 means nothing is selected; otherwise it is an index into container.items.
     */
    private int selectedIndex = -1;

    /**
     * Builds the items: setItemCount, then addItem for each slot.
     */
    public abstract void buildItems();

    /**
     * The group that holds the items and moves as the list scrolls; the subclass adds it.
     */
    public Container getContainer() {
        return container;
    }

    /**
     * Empties the list and makes room for count items.
     */
    public void setItemCount(int count) {
        // The group's children and the items array are separate lists, so both are emptied here;
        // selection is reset because an old index may no longer exist.
        container.clearChildren();
        container.items.clear();
        // This only reserves space; the list stays empty until addItem fills it.
        container.items.ensureCapacity(count);
        selectedIndex = -1;
    }

    /**
     * The event that setSelectedIndex fires on this widget.
     */
    public void setItemsEvent(ListItemsEvent itemsEvent) {
        this.itemsEvent = itemsEvent;
    }

    /**
     * Puts item in the list at index, in a slot size wide. The item keeps its y as its resting
     * height.
     */
    public void addItem(ListItem item, int index, float size) {
        item.size = size;
        // baseY is read now, so the item's y must be set before it is added.
        item.baseY = item.getY();
        // insert shifts later items one slot right, so index may be at most the current item
        // count.
        container.items.insert(index, item);
        container.addActor(item);
    }

    public void setItemListener(ListItem.ListItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The selected item, or null before any selection.
     */
    public ListItem getCurrentItem() {
        return selectedIndex < 0 ? null : container.items.get(selectedIndex);
    }

    /**
     * Fires the ListItemsEvent, which the ListStateListener answers by selecting the item at
     * index, kept within the list, and showing it at the centre at once.
     */
    public void setSelectedIndex(int index) {
        // The one event object is reused, so reset clears what the previous fire left in it before
        // the new index is set.
        itemsEvent.reset();
        itemsEvent.setIndex(index);
        fire(itemsEvent);
    }

    /**
     * Makes the item at index the selected one, reporting SELECT if it was not, and moves it to
     * the centre, scrolling there when animate is set.
     */
    void select(int index, boolean animate) {
        // When animating, only the target is stored here; act then closes the gap frame by frame.
        container.targetX = centredX(index);
        container.animating = animate;
        if (!animate) {
            container.setX(container.targetX);
        }
        // Selecting the current index again still recentres it but sends no SELECT.
        if (index != selectedIndex) {
            selectedIndex = index;
            fireItemEvent(ItemKind.SELECT, getCurrentItem());
        }
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    void fireItemEvent(int type, ListItem item) {
        // With no listener set, item events are dropped.
        if (itemListener != null) {
            itemListener.handleItemEvent(type, item);
        }
    }

    /**
     * The container x that puts the item at index at the centre.
     */
    float centredX(int index) {
        // Example: width 400 and items 100 wide with spacing 20 give slotCentre(2) = 120 + 120 +
        // 50 = 290, so the container x is 200 - 290 = -90.
        return getWidth() / 2f - slotCentre(index);
    }

    /**
     * The index of the item nearest the centre when the container is at containerX.
     */
    int nearestIndex(float containerX) {
        Array<ListItem> items = container.items;
        // Ties keep the lower index because the test is strict; an empty list yields 0.
        int nearest = 0;
        for (int i = 1; i < items.size; i++) {
            if (Math.abs(centredX(i) - containerX) < Math.abs(centredX(nearest) - containerX)) {
                nearest = i;
            }
        }
        return nearest;
    }

    private float slotCentre(int index) {
        Array<ListItem> items = container.items;
        float x = 0;
        // The sum is recomputed from the first slot on every call, so the cost grows with index,
        // and nearestIndex is quadratic in the item count.
        for (int i = 0; i < index; i++) {
            x += items.get(i).size + items.get(i).spacing;
        }
        return x + items.get(index).size / 2f;
    }

    /**
     * Moves a scrolling container on towards its target, then places each item in its slot and
     * tells it how close it is to the centre, before the items act.
     */
    @Override
    public void act(float delta) {
        Container c = container;
        if (c.animating) {
            // The container moves a share min(1, delta * 10) of the remaining gap. At delta 1/60
            // that is a sixth of the gap per frame; a frame of 0.1 s or longer jumps all the way.
            float x = c.getX() + (c.targetX - c.getX()) * Math.min(1f, delta * 10f);
            // Within half a pixel it snaps to the target and stops animating, since the easing
            // alone only approaches the target.
            if (Math.abs(c.targetX - x) < 0.5f) {
                x = c.targetX;
                c.animating = false;
            }
            c.setX(x);
        }
        // The widget's centre, expressed in container coordinates.
        float centre = getWidth() / 2f - c.getX();
        float start = 0;
        for (int i = 0; i < c.items.size; i++) {
            ListItem item = c.items.get(i);
            float slotCentre = start + item.size / 2f;
            float stride = item.size + item.spacing;
            // The item is centred in its slot whatever its own width; any x set elsewhere is
            // overwritten every frame.
            item.setX(slotCentre - item.getWidth() / 2f);
            // closeness is 1 at the centre and falls linearly to 0 one stride away. Example:
            // stride 120 and a slot centre 60 from the centre gives 0.5.
            item.closeness = Math.max(0f, 1f - Math.abs(slotCentre - centre) / stride);
            start += stride;
        }
        // Layout runs first so the items' own act sees this frame's x and closeness.
        super.act(delta);
    }

    /**
     * Holds the items side by side; it moves sideways as the list scrolls.
     */
    public final class Container extends Group {
        /**
         * Items in slot order, left to right, kept apart from the group's children list.
         */
        final Array<ListItem> items = new Array<ListItem>();
        /**
         * Never written in this class; isScrolling reads it.
         */
        boolean dragging;
        boolean animating;
        float targetX;

        public Array<ListItem> getItems() {
            return items;
        }

        /**
         * True while the list is dragged or still moving to the selected item.
         */
        public boolean isScrolling() {
            return dragging || animating;
        }
    }
}
