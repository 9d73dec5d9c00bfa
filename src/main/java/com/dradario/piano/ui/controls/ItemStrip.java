/*
 * Builds a scrolling strip of instrument keys, mixing the given instruments with placeholder
 * entries that claim fixed slot orders. Call setPlaceholders and setLabelStyle before buildItems.
 * buildItems filters the placeholders, creates one KeyItem per slot, and puts a hidden KeyShadow
 * behind each real instrument. While the container is not scrolling, act fades the current
 * unlocked key's shadow in and out; any scroll hides every shadow again. Each KeyItem's lock
 * overlay follows its instrument's lock type and is changed through startProgressSpin,
 * resetLockedItems and removeLock.
 */
package com.dradario.piano.ui.controls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dradario.ui.list.ListItem;
import com.dradario.ui.list.ListItemsEvent;
import com.dradario.ui.list.ListStateListener;
import com.dradario.ui.list.ListWidget;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.PlaceholderInstrument;
import com.dradario.piano.ui.actions.Localizer;

public final class ItemStrip extends ListWidget {
    private final ListItem.ListItemListener selectionListener;
    private TextureAtlas atlas;
    private Array<Instrument> items;
    /**
     * Indexed by slot, matching each KeyItem's model order; slots that hold a placeholder stay
     * null.
     */
    private KeyShadow[] keyShadows;
    private Array<PlaceholderInstrument> placeholders;
    private Label.LabelStyle labelStyle;
    private Localizer localizer;

    public ItemStrip(final Array<Instrument> items, TextureAtlas atlas, ListItem.ListItemListener selectionListener, Localizer localizer) {
        this.selectionListener = selectionListener;
        this.atlas = atlas;
        this.items = items;
        this.localizer = localizer;
    }
    
    /**
     * Puts the reward icon back on every LOCKED key, undoing startProgressSpin, and takes the lock
     * off every key whose instrument is unlocked now. PREMIUM keys are left alone.
     */
    public void resetLockedItems() {
        // Only KeyItem entries are handled. Because the LOCKED branch comes first, a LOCKED key is
        // only reset here, even if its instrument now reports itself unlocked.
        Array<?> listItems = getContainer().getItems();
        for (int i = 0; i < listItems.size; i++) {
            ListItem item = (ListItem) listItems.get(i);
            if (item instanceof KeyItem && ((KeyItem) item).model.lockType == Instrument.LockType.LOCKED) {
                ((KeyItem) item).resetLockIcon();
            } else if (item instanceof KeyItem && ((KeyItem) item).model.isUnlocked()) {
                ((KeyItem) item).removeLock();
            }
        }
    }

    /**
     * Builds layout of items.
     */
    @Override
    public void buildItems() {
        // Filtering runs on a copy, so the list passed to setPlaceholders is never changed. A
        // placeholder is dropped when its order is negative, above lastIndex, or already taken by
        // an earlier placeholder, so the first one to claim an order wins.
        Array<PlaceholderInstrument> placeholders = new Array<PlaceholderInstrument>(); {
            if (this.placeholders != null) {
                placeholders.addAll(this.placeholders);
            }

            // lastIndex still counts every placeholder, so this first pass is loose. With 3 items
            // and 2 placeholders it is 5, so a placeholder at order 5 passes here and is trimmed
            // by the loop below.
            int lastIndex = items.size + placeholders.size;
            // The loop reads the copy because removeValue shrinks placeholders while it runs.
            Array<PlaceholderInstrument> placeholdersCopy = new Array<PlaceholderInstrument>(placeholders);
            Array<Integer> takenOrders = new Array<Integer>();

            for (int i = 0; i < placeholdersCopy.size; i++) {
                PlaceholderInstrument instrument = placeholdersCopy.get(i);
                int order = instrument.order;

                if (order > lastIndex || order < 0 || takenOrders.contains(order, false)) {
                    placeholders.removeValue(instrument, false);
                } else {
                    takenOrders.add(order);
                }
            }

            // A placeholder gets a slot only below the final count, and each one dropped shortens
            // the strip, so the highest order is checked until it fits.
            placeholders.sort((first, second) -> second.order - first.order);
            // Example with 3 items and placeholders at orders 5 and 1: sorted as [5, 1], 5 >= 3 +
            // 2 drops it, then 1 >= 3 + 1 fails, so the strip gets 4 slots and the placeholder
            // sits at index 1.
            while (placeholders.size > 0 && placeholders.first().order >= items.size + placeholders.size) {
                placeholders.removeIndex(0);
            }
        }

        // After filtering, placeholder orders are distinct and all below itemsCount. So exactly
        // items.size slots are left for instruments, and items.get at the instrument branch never
        // runs past the end.
        int itemsCount = items.size + placeholders.size;
        setItemCount(itemsCount);
        setItemsEvent(new ListItemsEvent(itemsCount));
        // Shadows are centred against this fixed width, so it must be set before the loop
        // positions them.
        setWidth(1136f);
        setHeight(Gdx.graphics.getHeight());
        addListener(new ListStateListener(this));

        // Sized to every slot, placeholders included, so act can index it directly by a key's
        // order.
        keyShadows = new KeyShadow[itemsCount];
        addActor(getContainer());

        int lastItemIndex = -1;
        for (int i = 0; i < itemsCount; i++) {
            Instrument instrument = null;
            for (int j = 0; j < placeholders.size; j++) {
                PlaceholderInstrument placeholderInstrument = placeholders.get(j);
                if (placeholderInstrument.order == i) {
                    instrument = placeholderInstrument;
                    break;
                }
            }

            Image decor;
            if (instrument == null) {
                // Instruments fill the free slots in their array order; lastItemIndex points at
                // the last one used.
                instrument = items.get(++lastItemIndex);
                decor = new Image(atlas.findRegion(instrument.region));

                KeyShadow shadow = new KeyShadow(atlas.findRegion("shadow_" + items.get(lastItemIndex).region));
                keyShadows[i] = shadow;
                // The shadow is centred horizontally, shifted along x by the instrument's speed,
                // and placed at its pitch on y.
                shadow.setPosition((this.getWidth() - shadow.getWidth()) * 0.5f + instrument.speed, instrument.pitch);
                this.addActor(shadow);
                // toBack keeps the shadow behind the container added above, so keys draw over it.
                shadow.toBack();

            } else {
                keyShadows[i] = null;
                decor = new Image(((PlaceholderInstrument) instrument).texture);
            }

            // The slot index overwrites the order on the shared instrument or placeholder object;
            // act relies on it to find the shadow.
            instrument.order = i;
            KeyItem item = new KeyItem(decor, instrument);
            item.setSpacing(20f);
            item.setLift(60f);
            item.setDepth(0f);
            // Centres the decor in a 320-high slot: a 200-high image gets y = 60.
            item.setY((320 - decor.getHeight()) * 0.5f);

            // A label is added only when a style was set first and the instrument id is not -2.
            if (labelStyle != null && instrument.id != -2) {
                item.setLabel(localizer.localize(instrument.localizedNameKey), labelStyle);
            }

            if(item.label != null) {
                // Lifts the shadow by the label's top edge: pitch + label y + label preferred
                // height.
                keyShadows[i].setY(item.model.pitch + item.label.getY() + item.label.getPrefHeight());
            }
            addItem(item, i, 320f);
        }

        // The selection listener is attached only after every item has been added.
        setItemListener(selectionListener);
    }

    /**
     * Executes action at every tick.
     */
    @Override
    public void act(float delta) {
        if (getContainer().isScrolling()) {
            // A scroll clears the fade actions and zeroes alpha on all shadows, so the fade below
            // can start again on the next stop.
            for (KeyShadow keyShadow : keyShadows) if (keyShadow != null) keyShadow.reset();
        } else {
            // Every item built here is a KeyItem, so the cast holds for the current item.
            final KeyItem item = (KeyItem) getCurrentItem();
            int orderAsKey = item.getModel().order;

            if (item.model.isUnlocked() && orderAsKey <= keyShadows.length) {
                int index = item.getModel().order;
                final KeyShadow shadow = keyShadows[index];
                // The !visible check adds the fade only once per stop. The sequence zeroes alpha,
                // then sets visible, then fades in over 2 seconds and out over 2 seconds until
                // reset.
                if (shadow != null && !shadow.visible) {
                    shadow.addAction(Actions.sequence(
                            Actions.alpha(0),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    shadow.visible = true;
                                    return true;
                                }
                            },
                            Actions.forever(Actions.sequence(
                                    Actions.alpha(1, 2),
                                    Actions.alpha(0, 2)
                            ))
                    ));
                }
            }
        }
        super.act(delta);
    }

    public void setLabelStyle(Label.LabelStyle labelStyle) {
        this.labelStyle = labelStyle;
    }

    public void setPlaceholders(Array<PlaceholderInstrument> placeholders) {
        this.placeholders = placeholders;
    }

    /**
     * A shadow that cannot be touched and draws only while its own visible flag is set; reset
     * hides it and clears its actions.
     */
    final class KeyShadow extends Image {

        KeyShadow(TextureRegion region) {
            super(region);
            this.setTouchable(Touchable.disabled);
            reset();
        }

        /**
         * Separate from the actor's own visibility; draw checks only this flag.
         */
        volatile boolean visible;

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (visible) super.draw(batch, parentAlpha);
        }

        public void reset() {
            getColor().a = 0;
            this.clearActions();
            visible = false;
        }
    }

    public final class KeyItem extends ListItem {
        private Instrument model;
        private Label label;

        KeyItem(Image image, Instrument model) {
            super(image);

            this.model = model;
            // Both LOCKED and PREMIUM keys get a centred icon and the lock tint; PREMIUM replaces
            // the reward icon with the premium label.
            if (this.model.lockType == Instrument.LockType.LOCKED || this.model.lockType == Instrument.LockType.PREMIUM) {
                lockIcon = new Image(atlas.findRegion("show_rewarded_video"));
                if (this.model.lockType == Instrument.LockType.PREMIUM) {
                    lockIcon = new Image(atlas.findRegion("label_premium"));
                }
                lockIcon.setOrigin(Align.center);
                addActor(lockIcon);
                image.setColor(lockTint);
            }
            updateOverlays();
        }

        private Image lockIcon;
        /**
         * Tint for the image of a locked or premium key, built from a packed RGBA int.
         */
        final Color lockTint = new Color(1364283903);

        /**
         * Runs on every layout update, so the lock icon stays centred on the image and copies its
         * scale. A label, when present, is centred under the image, which is raised to sit on the
         * label's top.
         */
        private void updateOverlays() {
            if (lockIcon != null) {
                lockIcon.setPosition((image.getWidth() - lockIcon.getWidth()) / 2,
                        (image.getHeight() - lockIcon.getHeight()) / 2);
                lockIcon.setScale(image.getScaleX(), image.getScaleY());
            }
             if (label != null) {
                 label.setX((image.getWidth() - label.getPrefWidth()) * 0.5F);
                 // With a label of preferred height 40, setLabel puts it at y = -20, so the image
                 // moves to y = 20.
                 image.setY(label.getY() + label.getPrefHeight());
             }
        }

        @Override
        protected void updateLayout(float delta) {
            super.updateLayout(delta);
            updateOverlays();
        }

        public void startProgressSpin() {
            // Only LOCKED keys spin; PREMIUM keys keep their premium label. rotateBy(-360, 2)
            // turns the icon one full clockwise turn every 2 seconds.
            if (model.lockType == Instrument.LockType.LOCKED && lockIcon != null) {
                lockIcon.setDrawable(new TextureRegionDrawable(atlas.findRegion("progress")));
                lockIcon.clearActions();
                lockIcon.addAction(Actions.forever(Actions.rotateBy(-360, 2)));
            }
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (lockIcon != null) {
                lockIcon.act(delta);
            }
        }

        public Instrument getModel() {
            return model;
        }

        public void setLabel(String text, Label.LabelStyle labelStyle) {
            label = new Label(text, labelStyle);
            label.setFontScale(0.65f);
            // Centres the label vertically on the item's origin; updateOverlays then lifts the
            // image above it.
            label.setY(-label.getPrefHeight() * 0.5f);
            // Keys whose instrument is not unlocked get a grey label; removeLock turns it white
            // again.
            if (!model.isUnlocked()) {
                label.setColor(Color.GRAY);
            }
            addActor(label);
        }

        /**
         * Takes off the lock icon, the tint and the grey of the label.
         */
        final void removeLock() {
            // The tint and the grey are cleared only while an icon exists, so a second call
            // changes nothing.
            if (lockIcon != null) {
                lockIcon.remove();
                lockIcon = null;
                image.setColor(Color.WHITE);
                if (label != null) {
                    label.setColor(Color.WHITE);
                }
            }
        }

        /**
         * Stops the spin from startProgressSpin, restores rotation 0, and puts the reward icon
         * back.
         */
        final void resetLockIcon() {
            if (lockIcon != null) {
                lockIcon.clearActions();
                lockIcon.setRotation(0);
                lockIcon.setDrawable(new TextureRegionDrawable(atlas.findRegion("show_rewarded_video")));
            }
        }
    }
}
