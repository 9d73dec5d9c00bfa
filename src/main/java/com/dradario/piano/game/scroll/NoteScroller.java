/*
 * Turns scheduled note tasks into falling pooled items attached to note tiles, then judges key
 * presses against them. onTask queues one item per task. update advances the ticker and moves the
 * queued items down at a speed derived from the speed control and note height, and pauses once an
 * item reaches the host's base line. onNotePressed checks a press against the head of the queue: a
 * hit plays the collect animation, executes the task and dequeues it, while a miss animates the
 * tile image and scrolls the keyboard. saveSnapshots, reset and the next update rebuild the queue,
 * and setHost must come before any task or update.
 */
package com.dradario.piano.game.scroll;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.audio.timing.clock.Ticker;
import com.dradario.core.scene.actors.ActorUtils;
import com.dradario.g.TimedPlayer;
import com.dradario.piano.utils.ImageUtils;
import com.dradario.piano.utils.effects.ParticleEffectActor;
import com.dradario.piano.game.tile.BaseScroller;
import com.dradario.piano.game.tile.NoteTile;
import com.dradario.piano.instrument.NoteData;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static com.badlogic.gdx.math.Interpolation.pow2In;
import static com.badlogic.gdx.math.Interpolation.pow2Out;
import static com.badlogic.gdx.math.Interpolation.pow3In;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class NoteScroller implements TimedPlayer.TaskCallback, ScrollOwner.ScrollListener {

    public static final String TAG = NoteScroller.class.getSimpleName();
    /**
     * Maps a pressed tile to the neighbouring tile it stands in for. The entry lasts from the
     * press until onNoteReleased drops it, so a held key keeps resolving to the same tile.
     */
    private Map<NoteTile, NoteTile> replacements = new HashMap<>();

    /**
     * Returns the tile the press counts as, which the caller gets in place of the pressed one. Any
     * press also clears the pause set when an item reached the base line.
     */
    @Override
    public final NoteTile onNotePressed(BaseScroller scroller, NoteTile note) {
        NoteTile replacement = note;
        // A pressed tile next to the expected one is treated as the expected one
        if (!isIdle() && !isActiveKey(note.data)) {
            if (replacements.containsKey(note)) {
                replacement = replacements.get(note);
            }else {
                Array<NoteTile> tiles = scroller.getTiles();
                int index = tiles.indexOf(note, true);
                // The left neighbour is checked before the right one. Example: with tiles A, B, C
                // and C expected, pressing B finds index 1; A does not match but C does, so C is
                // used. A tile missing from the scroller's list gets no neighbour.
                NoteTile neighbour = index < 0
                        ? null
                        : index > 0 && isActiveKey(tiles.get(index - 1).data)
                        ? tiles.get(index - 1)
                        : index < tiles.size - 1 && isActiveKey(tiles.get(index + 1).data)
                        ? tiles.get(index + 1)
                        : null;
                if (neighbour != null) {
                    replacements.put(note, neighbour);
                    replacement = neighbour;
                }
            }
        }

        paused = false;

        if (!isIdle()) {
            NoteItem item = activeItems.peek();
            // Compares by id against the oldest queued item, so only the front item can be hit.
            boolean hit = replacement.data.id.equals(item.key.id);

            if (hit) {
                paused = false;
                // The particle effect and the ring image are attached only at hit time, because
                // setDrawables leaves the ring detached.
                item.actor.addActor(item.effect);
                item.actor.addActor(item.actor.back);

                item.actor.clearActions();
                // The front image shrinks to a tenth of its size in 0.15 s, then the effect starts
                // and the front is hidden. After a further 0.5 s the effect is detached and the
                // item returns to the pool, which also removes its actor from the tile.
                item.actor.front.addAction(sequence(scaleTo(0.1f, 0.1f, 0.15f, pow3In), run(() -> item.effect.start()), alpha(0f, 0.05f), delay(0.5f), run(() -> {
                    item.effect.remove();
                    itemPool.free(item);
                })));
                // The ring grows to 1.8 times its size over 0.7 s and fades out over the last 0.2
                // s.
                item.actor.back.addAction(parallel(scaleTo(1.8f, 1.8f, 0.7f, pow2In), delay(0.5f, fadeOut(0.2f, pow2Out))));
                item.event.execute();
                // The item is dequeued at once rather than when its animation ends, so the next
                // queued item becomes the target for the following press.
                activeItems.remove(item);
            } else {
                // missed note: animate copies of the tile image and scroll to the expected note
                if (tileImages == null) {
                    // The two images live in a static array shared by every scroller and are
                    // reused on each miss. The count of two matches the two entries ActorAnimator
                    // indexes by position.
                    tileImages = new Image[2];
                }
                for (int i = 0; i < tileImages.length; i++) {
                    tileImages[i] = ImageUtils.obtain(tileImages[i], item.actor.background);
                }
                host.animateActors(item.actor, tileImages);
                // Scrolls the keyboard to the expected note's index, using the same id-to-index
                // conversion as noteAt.
                host.scrollKeyboardTo(toIndex(item.event.item.getNoteValue()));
            }
            // Colours the pressed tile, or the neighbour standing in for it, as hit or missed.
            host.setNoteHighlighted(replacement, hit);

        }
        // When the queue is empty, the pressed tile comes back unchanged.
        return replacement;
    }

    @Override
    public final NoteTile onNoteReleased(NoteTile noteTile) {
        replacements.remove(noteTile);
        return null;
    }

    /**
     * Lists what the scroller needs from the layer that displays it; BonusScrollLayer implements
     * it.
     */
    public interface ScrollHost {
        NoteTile getNoteAt(int index);

        void scrollKeyboardTo(int index);

        ParticleEffectActor createEffect();

        void setNoteHighlighted(NoteTile noteTile, boolean highlighted);

        Drawable getNoteDrawable(NoteTile noteTile);

        Drawable getCursorDrawable();

        float getNoteHeight();

        // Y position at which falling items stop.
        float getBaseY();

        void animateActors(Group group, Actor[] actors);
    }

    private static Image[] tileImages;

    private Ticker ticker;

    public final Ticker getTicker() {
        return ticker;
    }

    public NoteScroller() {
        Gdx.app.log("RP-871", "constructor");
    }

    private ScrollHost host;
    private int indexOffset;

    public final void setHost(ScrollHost host, int indexOffset) {
        this.host = host;
        this.indexOffset = indexOffset;

    }

    /**
     * Assumes the queue is non-empty; every caller checks isIdle first.
     */
    private boolean isActiveKey(NoteData key) {
        NoteItem item = activeItems.peek();
        return key.id.equals(item.key.id);
    }

    private boolean isIdle() {
        return activeItems == null || activeItems.isEmpty();
    }

    /**
     * Converts a note value to a host tile index. Example: with indexOffset 20, note value 21
     * gives index 0.
     */
    private int toIndex(int id) {
        return id - indexOffset - 1;
    }

    private NoteTile noteAt(int id) {
        return host.getNoteAt(toIndex(id));
    }


    private LinkedList<NoteItem> activeItems = new LinkedList<>();
    private List<ItemState> snapshots;

    /**
     * Called once per scheduled task. The new item starts at the top edge of its note tile and
     * joins the end of the queue, so items are judged in scheduling order.
     */
    @Override
    public final synchronized void onTask(TimedPlayer.ScheduledTask task) {
        NoteTile noteTile = noteAt(task.item.getNoteValue());
        NoteItem item = itemPool.obtain();
        item.init(task,
                host.getNoteDrawable(noteTile),
                host.getCursorDrawable(),
                noteTile,
                host.createEffect());
        activeItems.add(item);
    }

    private TimedPlayer.SpeedControl speedControl;

    public final void setSpeedControl(TimedPlayer.SpeedControl control) {
        speedControl = control;
    }

    /**
     * Does nothing while paused, so the ticker and the falling items both stop after an item
     * reaches the base line, until a press or resume.
     */
    public final void update(float delta) {
        if (paused) return;

        // Runs after reset. It recreates the items from the snapshots saved by saveSnapshots,
        // restoring their height and scale, then starts the ticker, which must be a TimedPlayer at
        // this point.
        if (needsRebuild) {
            if (snapshots != null && !snapshots.isEmpty()) {
                for (ItemState item : snapshots) {
                    NoteTile noteTile = noteAt(item.event.item.getNoteValue());
                    NoteItem instance = itemPool.obtain();
                    instance.init(item.event,
                            host.getNoteDrawable(noteTile),
                            host.getCursorDrawable(),
                            noteTile,
                            host.createEffect());
                    // Restores both the item's own y and the actor's y, because advance counts
                    // down from the stored value, not from the actor.
                    instance.y = item.y;
                    instance.actor.setY(item.y);
                    instance.actor.setScale(item.scaleX, item.scaleY);
                    activeItems.add(instance);
                }
            }
            ((TimedPlayer) ticker).start();
            snapshots = null;
            needsRebuild = false;
        }

        if (ticker != null) {
            // The ticker counts milliseconds: a 0.016 s frame advances it by 16.
            ticker.advance((long)(1000f * delta));
        }
        if (!activeItems.isEmpty()) {
            // px per second
            final float lineSize = (speedControl.getInterval() / speedControl.getTempo()) * host.getNoteHeight() / 2f;
            // Example: interval 1, tempo 2 and note height 100 give 0.5 × 50 = 25, so a 0.02 s
            // frame moves each item 0.5 px.
            for (NoteItem item : activeItems) {
                Actor actor = item.actor;
                float y = item.advance(lineSize, delta);

                // stop at the base line
                if (y <= host.getBaseY()) {
                    // Clamps the item to the base line and ends the loop, so items later in the
                    // queue are not moved in this frame.
                    actor.setY(host.getBaseY());
                    pause();
                    return;
                }else {
                    actor.setY(y);
                }
            }
        }
    }

    private boolean paused;
    private boolean needsRebuild;

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }

    /**
     * Stops scrolling and records each queued item's task, position and scale. The items
     * themselves stay queued until reset frees them.
     */
    public final void saveSnapshots() {
        pause();

        snapshots = new LinkedList<>();
        for (NoteItem item : activeItems) {
            snapshots.add(new ItemState(item));
        }
    }

    /**
     * Empties the queue and requests a rebuild, which the next update performs from any saved
     * snapshots.
     */
    public final void reset() {
        // Freeing detaches each falling item from its tile.
        for (NoteItem item : activeItems) {
            itemPool.free(item);
        }
        activeItems.clear();
        needsRebuild = true;
        paused = false;
    }

    public final void setTicker(Ticker ticker) {
        this.ticker = ticker;
    }

    /**
     * Holds one falling note: its scheduled task, the tile's note data used as its key, a particle
     * effect and the actor drawn on the tile. The field y tracks its height separately from the
     * actor.
     */
    final class NoteItem {
        public TimedPlayer.ScheduledTask event;
        public ParticleEffectActor effect;
        public NoteActor actor = new NoteActor();
        public NoteData key;
        private float y;

        /**
         * Items come back from the pool reused, so leftover actions are cleared and drawables
         * replaced before the actor is placed.
         */
        public final void init(TimedPlayer.ScheduledTask event, Drawable drawable, Drawable cursor, NoteTile noteTile, ParticleEffectActor effectActor) {
            effect = effectActor;
            this.event = event;
            actor.clearActions();
            key = noteTile.data;
            actor.setDrawables(drawable, cursor);
            Image front = actor.front;
            ActorUtils.copySize(front, actor);
            // Centres the actor horizontally on the tile and puts it at the tile's top edge.
            // Example: a tile 100 wide and a front 60 wide give x = 20.
            float x = noteTile.getWidth() / 2f - front.getWidth() / 2f;
            float y = noteTile.getHeight();
            actor.setPosition(x, y);
            effectActor.setPosition(actor.getWidth() * 0.5f, actor.getHeight() * 0.2f);
            // The effect position and both origins sit at 20 % of the height, so scaling and the
            // hit effect centre on the same point.
            actor.setOrigin(actor.getWidth() * 0.5f, actor.getHeight() * 0.2f);
            front.setOrigin(actor.getWidth() * 0.5f, actor.getHeight() * 0.2f);

            this.y = actor.getY();

            // The scale depends on the width and vertical scale of the tile's parent, offsetting
            // that parent's vertical scale.
            if (noteTile.hasParent()) {
                float scaleX = 6344f / noteTile.getParent().getWidth();
                float scaleY = 1f / noteTile.getParent().getScaleY() * 0.7f;

                actor.setScale(scaleX, scaleY);
            }
            noteTile.addActor(actor);
            actor.addActor(front);

            // Once attached, the horizontal scale is computed again from the tile's parent width
            // and reduced by 0.7.
            if (actor.hasParent() && actor.getParent().hasParent()) {
                actor.setOrigin(actor.getWidth() * 0.5f, actor.getHeight() * 0.2f);

                actor.setScaleX(6344f / actor.getParent().getParent().getWidth() * 0.7f);
            }
            actor.setDrawables(drawable, cursor);
        }

        /**
         * Lowers the stored height by speed × frame time and returns the new value.
         */
        public final float advance(float stepY, float delta) {
            return y -= stepY * delta;
        }
    }

    /**
     * Freeing an item also removes its actor from the tile it was attached to.
     */
    Pool<NoteItem> itemPool = new Pool<NoteItem>() {
        @Override
        protected NoteItem newObject() {
            return new NoteItem();
        }

        @Override
        public void free(NoteItem object) {
            object.actor.remove();
            super.free(object);
        }
    };

    /**
     * An immutable copy of an item's task, position and scale, used to recreate the item after
     * reset.
     */
    private final class ItemState {
        final float y, x, scaleX, scaleY;
        final TimedPlayer.ScheduledTask event;

        public ItemState(NoteItem item) {
            this.event = item.event;
            this.y = item.actor.getY();
            this.x = item.actor.getX();
            this.scaleX = item.actor.getScaleX();
            this.scaleY = item.actor.getScaleY();
        }
    }

    /**
     * A group holding the front tile image and the ring image shown on a hit.
     */
    private static final class NoteActor extends Group {
        Drawable background;
        Image front, back;

        /**
         * The front image is shown at full size. The ring starts at scale zero, centred
         * horizontally at 20 % of the height, and stays removed until a hit attaches it.
         */
        public final void setDrawables(Drawable background, Drawable cursor) {
            this.background = background;
            front = ImageUtils.obtain(front, background);
            back = ImageUtils.obtain(back, cursor);

            prepareActor(front, 1f);
            prepareActor(back, 0f);
            back.setOrigin(Align.center);
            back.setPosition((getWidth() - back.getWidth()) * 0.5f, getHeight() * 0.2f - back.getHeight() * 0.5f);
            back.remove();

            addActor(front);
        }

        /**
         * alpha(1f) with no duration completes on its first act, so acting one 1/60 s frame
         * applies full opacity straight away.
         */
        private static void prepareActor(Actor actor, float scale) {
            actor.setScale(scale);
            actor.addAction(alpha(1f));
            actor.act(0.016666668f);
        }
    }
}
