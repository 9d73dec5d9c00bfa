package com.dradario.piano.game.tile;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dradario.piano.game.scroll.ScrollOwner;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.NoteData;
import com.dradario.piano.ui.actions.PlayScreen;

// SKELETON: signatures for the compile cycle; the main-screen issue writes the bodies.
public class BaseScroller extends Group {
    public interface ValueListener {
        void onValueChanged(float value);
    }

    /**
     * The naming of the notes on the key-signature labels.
     */
    public enum ValueLevel {
        LETTERS,
        SOLFEGE,
        GERMAN,
        CYRILLIC,
        INDIAN;

        public static ValueLevel fromOrdinal(int ordinal) {
            throw new UnsupportedOperationException("SKELETON");
        }

        public String getName() {
            throw new UnsupportedOperationException("SKELETON");
        }
    }

    public static final class TileRegions {
        public final TextureAtlas.AtlasRegion up;
        public final TextureAtlas.AtlasRegion down;

        public TileRegions(TextureAtlas.AtlasRegion up, TextureAtlas.AtlasRegion down) {
            this.up = up;
            this.down = down;
        }
    }

    protected Pool<ParticleEffect> effectPool;

    public BaseScroller(PlayScreen screen, TextureAtlas atlas, Instrument instrument, boolean interactive,
                        ScrollOwner.ScrollListener listener, ValueListener valueListener, ValueLevel level, BitmapFont font) {
        throw new UnsupportedOperationException("SKELETON");
    }

    protected NoteTile createTile(NoteData noteData, TextureAtlas atlas, BitmapFont font, float spacingX, int i) {
        throw new UnsupportedOperationException("SKELETON");
    }

    protected TileRegions createRegions(TextureAtlas atlas, NoteData noteData) {
        throw new UnsupportedOperationException("SKELETON");
    }

    protected TouchableTile createTiles(Array<NoteData> noteData, TextureAtlas atlas, BitmapFont font) {
        throw new UnsupportedOperationException("SKELETON");
    }

    protected TouchableTile createBackground(TextureAtlas atlas) {
        throw new UnsupportedOperationException("SKELETON");
    }

    protected boolean isInteractive() {
        throw new UnsupportedOperationException("SKELETON");
    }

    protected NoteTile newTile(TileRegions regions) {
        throw new UnsupportedOperationException("SKELETON");
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
    }

    public Array<NoteTile> getTiles() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public NoteTile tileAt(int index) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public NoteTile getNoteAt(int index) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void scrollTo(int index) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public PlayScreen getScreen() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Instrument getInstrument() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
