/*
 * Builds a scrollable keyboard as a scene2d group of NoteTile children laid out from the
 * instrument's keys, white keys first and black keys drawn over them. An interactive keyboard adds
 * a drag strip on top, which moves the whole group sideways through setScroll. It also adds a
 * touch area over the keys that maps each pointer to the tile under it; a touched key is
 * highlighted, reported to the ScrollListener, sounded through the screen's audio player and added
 * to the screen's recording. Scroll is kept in white-key units, and each change finds the key
 * under the screen's middle and reports it to the ValueListener if it changed.
 */
package com.dradario.piano.game.tile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dradario.core.CoreGame;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.game.scroll.ScrollOwner;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.NoteData;
import com.dradario.piano.ui.actions.PlayScreen;

import java.util.Locale;

/**
 * A row of keys of an instrument, wider than the screen: white keys side by side, black keys
 * centred on the line between two white keys and above them. An interactive one plays a key's
 * note while it is touched, a finger sliding over the keys playing each, and scrolls sideways by
 * a drag on the strip above the keys.
 */
public class BaseScroller extends Group {
    /**
     * Receives the tile index of the key at the middle of the screen as a float, or -1 when no key
     * is under the probe point.
     */
    public interface ValueListener {
        void onValueChanged(float value);
    }

    /**
     * The naming of the notes on the key-signature labels.
     */
    public enum NoteNaming {
        LETTERS("C D E F G A B"),
        SOLFEGE("Do Re Mi Fa Sol La Si"),
        GERMAN("C D E F G A H"),
        CYRILLIC("До Ре Ми Фа Соль Ля Си"),
        INDIAN("Sa Re Ga Ma Pa Dha Ni");

        /**
         * The names of the white keys from C, separated by spaces.
         */
        public final String notes;

        NoteNaming(String notes) {
            this.notes = notes;
        }

        /**
         * An ordinal out of range, such as one stored by another version, gives LETTERS.
         */
        public static NoteNaming fromOrdinal(int ordinal) {
            NoteNaming[] namings = values();
            return ordinal >= 0 && ordinal < namings.length ? namings[ordinal] : LETTERS;
        }

        public String getName() {
            // Locale.ROOT gives the same result on every device locale, e.g. "solfege" for
            // SOLFEGE.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * The up and pressed art of one key, read from the atlas.
     */
    public static final class TileRegions {
        public final TextureAtlas.AtlasRegion up;
        public final TextureAtlas.AtlasRegion down;

        public TileRegions(TextureAtlas.AtlasRegion up, TextureAtlas.AtlasRegion down) {
            this.up = up;
            this.down = down;
        }
    }

    /**
     * The place of each pitch class among the white keys, -1 for a black key.
     */
    private static final int[] WHITE_INDEX = {0, -1, 1, -1, 2, 3, -1, 4, -1, 5, -1, 6};

    /**
     * Height of the scroll strip above the keys; only an interactive keyboard adds it to its own
     * height.
     */
    private static final float STRIP_HEIGHT = 40f;

    /**
     * Protected so subclasses can take effects from it; an effect is loaded from the sparkle file
     * only when the pool has none free.
     */
    protected Pool<ParticleEffect> effectPool;

    private final PlayScreen screen;
    private final Instrument instrument;
    private final boolean interactive;
    private final ScrollOwner.ScrollListener listener;
    private final ValueListener valueListener;
    private final NoteNaming naming;
    /**
     * Every key's tile, in the order of instrument.getKeys(), so a tile index is also a key index.
     */
    private final Array<NoteTile> tiles = new Array<>();
    /**
     * The key each finger holds, by pointer.
     */
    private final NoteTile[] pressed = new NoteTile[20];
    /**
     * Width and height of one white key's art, the unit of both layout and scroll.
     */
    private final float spacing, keyHeight;
    /**
     * Scroll position in white keys from the left end; e.g. 2.5 moves the group left by two and a
     * half key widths times the scale.
     */
    private float scroll;
    /**
     * The last reported centre key; it starts at -1, so the first key found at the centre is
     * always reported.
     */
    private int centreKey = -1;

    /**
     * Sized by the white key art of the instrument's skin; an interactive one is taller by its
     * scroll strip. The effect pool gives the sparkle of a hit on a key.
     */
    public BaseScroller(PlayScreen screen, TextureAtlas atlas, Instrument instrument, boolean interactive,
                        ScrollOwner.ScrollListener listener, ValueListener valueListener, NoteNaming naming, BitmapFont font) {
        this.screen = screen;
        this.instrument = instrument;
        this.interactive = interactive;
        this.listener = listener;
        this.valueListener = valueListener;
        this.naming = naming;
        effectPool = new Pool<ParticleEffect>() {
            @Override
            protected ParticleEffect newObject() {
                ParticleEffect effect = new ParticleEffect();
                effect.load(Gdx.files.internal("play/sparkle.p"), atlas);
                return effect;
            }
        };

        TextureAtlas.AtlasRegion key = atlas.findRegion("note_" + instrument.getSkin().suffix);
        spacing = key.getRegionWidth();
        keyHeight = key.getRegionHeight();
        int whiteKeys = 0;
        for (NoteData note : instrument.getKeys()) {
            if (!note.isMazhor()) {
                whiteKeys++;
            }
        }
        // For example, 52 white keys of 60 units make a group 3120 wide; an interactive one is
        // keyHeight + 40 high.
        setSize(whiteKeys * spacing, keyHeight + (isInteractive() ? STRIP_HEIGHT : 0f));

        // The size is set first because both the strip and the touch area take their width from
        // getWidth().
        createBackground(atlas);
        createTiles(new Array<>(instrument.getKeys()), atlas, font);
    }

    /**
     * Slot i is the i-th white key; a black key takes the slot of the white key after it and is
     * centred on that slot's left edge. A black key of a playable keyboard stands at the top.
     */
    protected NoteTile createTile(NoteData noteData, TextureAtlas atlas, BitmapFont font, float spacingX, int i) {
        NoteTile tile = newTile(createRegions(atlas, noteData));
        tile.data = noteData;
        tile.setSelectionListener(SelectionCallback.create(this, tile));
        // A black key at slot 1, with spacing 60 and a 36-wide key, lands at x = 60 - 18 = 42,
        // straddling the first two white keys.
        if (noteData.isMazhor()) {
            // Top-aligned on an interactive keyboard; at y 0 otherwise.
            tile.setPosition(spacingX * i - tile.getWidth() * 0.5f, isInteractive() ? keyHeight - tile.getHeight() : 0f);
        } else {
            tile.setX(spacingX * i);
            if (naming != null && font != null) {
                // The pitch class picks the name: note 64 gives 64 % 12 = 4, white index 2, so "E"
                // in LETTERS and "Mi" in SOLFEGE.
                Label label = new Label(naming.notes.split(" ")[WHITE_INDEX[noteData.id % 12]], new Label.LabelStyle(font, Color.DARK_GRAY));
                // Centred across the key, 12 units above its bottom.
                label.setPosition((tile.getWidth() - label.getPrefWidth()) * 0.5f, 12f);
                tile.addActor(label);
            }
        }
        return tile;
    }

    /**
     * The skin's key art, with "_on" for the pressed key.
     */
    protected TileRegions createRegions(TextureAtlas atlas, NoteData noteData) {
        String name = (noteData.isMazhor() ? "mazhor_" : "note_") + instrument.getSkin().suffix;
        return new TileRegions(atlas.findRegion(name), atlas.findRegion(name + "_on"));
    }

    /**
     * White keys are added first so that the black keys draw over them; the tiles keep the order
     * of the notes. The returned area over the keys takes the touches of a playable keyboard.
     */
    protected TouchableTile createTiles(Array<NoteData> noteData, TextureAtlas atlas, BitmapFont font) {
        Array<NoteTile> blackKeys = new Array<>();
        // Counts the white keys placed so far, so C, C#, D get slots 0, 1, 1, and the black key is
        // centred on D's left edge.
        int slot = 0;
        for (NoteData note : noteData) {
            NoteTile tile = createTile(note, atlas, font, spacing, slot);
            tiles.add(tile);
            if (note.isMazhor()) {
                blackKeys.add(tile);
            } else {
                addActor(tile);
                slot++;
            }
        }
        // Black keys are added after all white ones so that they draw above them.
        for (NoteTile tile : blackKeys) {
            addActor(tile);
        }

        TouchableTile keys = new TouchableTile();
        // Covers the keys only, not the strip above them.
        keys.setSize(getWidth(), keyHeight);
        if (isInteractive()) {
            keys.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true keeps this pointer's drag and up events coming here; a touch
                    // between keys presses nothing.
                    press(pointer, tileUnder(x, y));
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    NoteTile tile = tileUnder(x, y);
                    // Only a change of key counts: the old key is released and the new one
                    // pressed, so a slide plays each key once, and sliding off every key leaves
                    // the pointer holding nothing.
                    if (tile != pressed[pointer]) {
                        release(pointer);
                        press(pointer, tile);
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    release(pointer);
                }
            });
            // Added after the tiles so it is hit first and finds the key itself.
            addActor(keys);
        }
        return keys;
    }

    /**
     * The strip above the keys of a playable keyboard; dragging it scrolls the keys.
     */
    protected TouchableTile createBackground(TextureAtlas atlas) {
        // A keyboard that is not interactive gets a strip that is never added to the group.
        TouchableTile strip = new TouchableTile();
        if (isInteractive()) {
            Image body = new Image(atlas.findRegion("kb_body"));
            body.setBounds(0f, keyHeight, getWidth(), STRIP_HEIGHT);
            addActor(body);
            strip.setBounds(0f, keyHeight, getWidth(), STRIP_HEIGHT);
            strip.addListener(new InputListener() {
                private float startX, startScroll;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Stage coordinates are used because the group moves while being dragged,
                    // which would shift its local x.
                    startX = event.getStageX();
                    startScroll = scroll;
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // At spacing 60 and scale 1, dragging 120 units right lowers scroll by 2 white
                    // keys, so the keys follow the finger.
                    setScroll(startScroll - (event.getStageX() - startX) / (spacing * getScaleX()));
                }
            });
            addActor(strip);
        }
        return strip;
    }

    protected boolean isInteractive() {
        return interactive;
    }

    protected NoteTile newTile(TileRegions regions) {
        return new NoteTile(new TextureRegionDrawable(regions.up), new TextureRegionDrawable(regions.down));
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
    }

    public Array<NoteTile> getTiles() {
        return tiles;
    }

    public NoteTile tileAt(int index) {
        return tiles.get(index);
    }

    public NoteTile getNoteAt(int index) {
        return tileAt(index);
    }

    /**
     * Centres the key of that index on the screen, as far as the ends of the keyboard let it.
     */
    public void scrollTo(int index) {
        // An index out of range goes to the first or last key.
        NoteTile tile = tiles.get(MathUtils.clamp(index, 0, tiles.size - 1));
        // The key's centre in white keys minus half the screen in white keys; e.g. a key at x 600,
        // 60 wide, spacing 60, scale 1 gives 630/60 - 568/60 = 10.5 - 9.47 = 1.03.
        setScroll((tile.getX() + tile.getWidth() * 0.5f) / spacing - CoreGame.width * 0.5f / (spacing * getScaleX()));
    }

    public PlayScreen getScreen() {
        return screen;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    /**
     * Scrolls to a position counted in white keys from the left end. The value listener hears the
     * index of the key then at the middle of the screen, whenever that key changes.
     */
    private void setScroll(float whiteKeys) {
        // The range runs from 0 to the white keys that don't fit on screen, e.g. 52 - 1136/60 =
        // 33.07; a keyboard narrower than the screen stays at 0.
        scroll = MathUtils.clamp(whiteKeys, 0f, Math.max(0f, getWidth() / spacing - CoreGame.width / (spacing * getScaleX())));
        setX(-scroll * spacing * getScaleX());
        // The probe is the screen's middle converted to local x, one unit above the keyboard's
        // bottom.
        NoteTile middle = tileUnder((CoreGame.width * 0.5f - getX()) / getScaleX(), 1f);
        // -1 when nothing is under the probe.
        int key = tiles.indexOf(middle, true);
        if (key != centreKey) {
            centreKey = key;
            if (valueListener != null) {
                valueListener.onValueChanged(key);
            }
        }
    }

    /**
     * A black key over a white one is the one found.
     */
    private NoteTile tileUnder(float x, float y) {
        NoteTile found = null;
        for (NoteTile tile : tiles) {
            // Uses local coordinates. A white key never replaces a black key already found, and a
            // black key replaces any earlier hit.
            if (x >= tile.getX() && x < tile.getX() + tile.getWidth() && y >= tile.getY() && y < tile.getY() + tile.getHeight()
                    && (found == null || tile.isAccented())) {
                found = tile;
            }
        }
        return found;
    }

    /**
     * The key sounds and the listener hears of it; the tile it credits is for the listener alone.
     */
    private void press(int pointer, NoteTile tile) {
        // A touch in a gap or off the keys does nothing.
        if (tile == null) {
            return;
        }
        // Stored first so that a later drag or release of this pointer finds it.
        pressed[pointer] = tile;
        tile.setHighlighted(true);
        if (listener != null) {
            listener.onNotePressed(this, tile);
        }
        audio().playNote(instrument, tile.data);
        screen.recordNote(tile.data.id, true);
    }

    private void release(int pointer) {
        NoteTile tile = pressed[pointer];
        // A pointer that holds no key has nothing to release.
        if (tile == null) {
            return;
        }
        pressed[pointer] = null;
        tile.setHighlighted(false);
        if (listener != null) {
            listener.onNoteReleased(tile);
        }
        audio().releaseNote(instrument, tile.data);
        screen.recordNote(tile.data.id, false);
    }

    private AudioPlayer audio() {
        return screen.getGame().getAudioPlayer();
    }
}
