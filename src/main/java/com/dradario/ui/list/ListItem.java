/*
 * Keeps the slot values that the package sets (size, baseY, closeness) alongside its own lift,
 * depth and spacing. updateLayout turns closeness into a scale and a height on every frame.
 */
package com.dradario.ui.list;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * One entry of a ListWidget: an image in a group the size of the image. The list tells the item how
 * close it is to the list's centre; each layout tick then raises the item by up to lift at the
 * centre and shrinks the image by up to depth away from it.
 */
public class ListItem extends Group {
    protected Image image;

    float spacing;
    private float lift;
    private float depth;
    /**
     * The slot width given to ListWidget.addItem.
     */
    float size;
    /**
     * The item's y when it was added; lift is added to it.
     */
    float baseY;
    /**
     * 1 at the list's centre, falling to 0 one slot away.
     */
    float closeness;

    public ListItem(Image image) {
        this.image = image;
        // Scaling about the centre keeps the shrunk image centred in the item.
        image.setOrigin(Align.center);
        // The item is sized to the unscaled image, so shrinking never changes the item's bounds.
        setSize(image.getWidth(), image.getHeight());
        addActor(image);
    }

    /**
     * The gap after this item's slot.
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    /**
     * How far the item rises when it is at the list's centre.
     */
    public void setLift(float lift) {
        this.lift = lift;
    }

    /**
     * How much of its scale the image loses one slot away from the centre: 0 keeps it whole.
     */
    public void setDepth(float depth) {
        this.depth = depth;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs after the item's actions, so its y always ends up as baseY plus lift times
        // closeness.
        updateLayout(delta);
    }

    protected void updateLayout(float delta) {
        // With depth 0.3 the image's scale is 0.7 at closeness 0, 0.85 at 0.5 and 1 at 1.
        image.setScale(1f - depth * (1f - closeness));
        // With lift 20 and closeness 0.5, the item stands 10 above baseY.
        setY(baseY + lift * closeness);
    }

    public interface ListItemListener {
        /**
         * @param type an ItemKind: SELECT when sender becomes the selected item, CLICK when the
         *             selected item is tapped
         */
        void handleItemEvent(int type, ListItem sender);
    }
}
