/*
 * Draws a non-interactive row of coloured note tiles over animated background layers and acts as
 * the NoteScroller host. It gives the scroller the drawable, ring and particle effect for each
 * note, tells it where falling items stop, and colours tiles on a hit or miss. It hands miss
 * bursts to ActorAnimator and keyboard scrolling to the screen's main scroller. Tile sizes come
 * from skin-specific atlas regions and are computed once per kind; particle effects come from
 * effectPool and go back to it when they finish.
 */
package com.dradario.piano.game.tile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.dradario.piano.utils.effects.EffectOwner;
import com.dradario.piano.utils.effects.ParticleEffectActor;
import com.dradario.piano.game.scroll.NoteScroller;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.NoteData;
import com.dradario.piano.ui.actions.PlayScreen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public final class BonusScrollLayer extends BaseScroller implements NoteScroller.ScrollHost, EffectOwner.EffectOwnerListener {
    /**
     * Compact layers use ten instead of six, but getBaseY reads this value only when the layer is
     * not compact.
     */
    private int tileCount = 6;

    private Image borderLine, borderLinePink, background;
    private Image pinkStrip;
    private float scrollY;
    private Color blackKeyColor, whiteKeyColor, missColor;

    public BonusScrollLayer(PlayScreen screen, TextureAtlas atlas, Instrument instrument,
                            NoteNaming naming, BitmapFont font, boolean compact) {
        super(screen, atlas, instrument, false, null, null, naming, font);
        this.compact = compact;
        ringDrawable = new TextureRegionDrawable(atlas.findRegion("magic_ring"));

        if (compact) {
            tileCount = 10;
        }

        setTouchable(Touchable.disabled);

        violetTile = atlas.findRegion("violet_tile");
        greeneryTile = atlas.findRegion("greenery_tile");
        blackKeyColor = new Color(0x4effc8ff);
        whiteKeyColor = new Color(0x9f4cffff);
        missColor = new Color(Color.RED);
        background.setWidth(1136f);
        pinkStrip.setWidth(1136f);
        borderLine.setWidth(1136f);
        borderLinePink.setWidth(1136f);
    }

    @Override
    protected final NoteTile createTile(NoteData noteData, TextureAtlas atlas, BitmapFont bitmapFont, float spacingX, int i) {
        NoteTile noteTile = super.createTile(noteData, atlas, bitmapFont, spacingX, i);

        TileSize size = pickSize(atlas, noteData.isMazhor());
        float slotX = spacingX * i;
        float x = noteData.isMazhor()
                ? slotX - size.width * 0.5f
                : slotX;
        noteTile.setX(x);
        noteTile.getImage().setSize(size.width, size.height);
        noteTile.getImage().setOrigin(Align.center);
        return noteTile;
    }

    private TextureAtlas.AtlasRegion violetTile, greeneryTile;

    @Override
    public final void setNoteHighlighted(NoteTile noteTile, boolean highlighted) {
        // Throws IllegalArgumentException when the tile or its data is null.
        if (noteTile == null || noteTile.data == null) {
            throw new IllegalArgumentException();
        }

        // Only the first tile with a matching id is coloured: red on a miss, the black-key colour
        // for accented tiles, the white-key colour otherwise.
        for (NoteTile tile : getTiles()) {
            // Tiles are matched by id, so the coloured tile may be a different instance from the
            // one passed in; the colour depends on the passed tile's accent.
            if (tile.data.id.equals(noteTile.data.id)) {
                tile.setHighlighted(highlighted);

                tile.getImage().setColor(!highlighted
                        ? missColor
                        : noteTile.isAccented()
                            ? blackKeyColor
                            : whiteKeyColor);
                break;

            }
        }
    }

    @Override
    public final Drawable getNoteDrawable(NoteTile tile) {
        // Builds a new drawable on every call.
        return new TextureRegionDrawable(tile.isAccented()
                ? greeneryTile
                : violetTile);
    }

    private Drawable ringDrawable;

    @Override
    public final Drawable getCursorDrawable() {
        return ringDrawable;
    }

    @Override
    public final ParticleEffectActor createEffect() {
        // Each actor takes a pooled ParticleEffect. This layer listens to it so onEffectFinished
        // can return it.
        ParticleEffect effect = effectPool.obtain();
        ParticleEffectActor particleEffectActor = new ParticleEffectActor(effect, true);
        particleEffectActor.setListener(this);
        return particleEffectActor;
    }

    @Override
    public final float getNoteHeight() {
        // Uses the first tile's height as the height of every note for the scroller's speed.
        return tileAt(0).getHeight();
    }

    @Override
    public final float getBaseY() {
        // The base line follows the scroll offset. Example: with scrollY 40, a normal layer gives
        // 46 and a compact one gives 42.
        return (compact ? 2 : tileCount) + scrollY;
    }

    @Override
    public final void animateActors(Group parent, Actor[] actors) {
        ActorAnimator.animateActors(parent, actors);
    }

    @Override
    public final void scrollKeyboardTo(int index) {
        // If the screen has no main scroller, the request is ignored.
        BaseScroller mainScroller = getScreen().getMainScroller();
        if (mainScroller != null) {
            mainScroller.scrollTo(index);
        }
    }

    @Override
    protected final TileRegions createRegions(TextureAtlas atlas, NoteData noteData) {
        // Every tile uses the same region in both states; size and colour come from createTile and
        // setNoteHighlighted.
        TextureAtlas.AtlasRegion region = atlas.findRegion("white_pixel");
        return new TileRegions(region, region);
    }

    @Override
    protected final void setStage(Stage stage) {
        super.setStage(stage);
    }

    @Override
    protected final TouchableTile createTiles(Array<NoteData> noteData, TextureAtlas atlas, BitmapFont bitmapFont) {
        return super.createTiles(noteData, atlas, bitmapFont);
    }

    /**
     * Loops forever: waits delay seconds, fades to fromAlpha over speed seconds, then returns to
     * full over speed seconds. For borderLine this means 2 s of waiting, 2 s down to 0.5 and 2 s
     * back up.
     */
    private static Action pulse(final float fromAlpha, final float speed, final float delay) {
        return repeat(-1, sequence(
                delay(delay),
                alpha(fromAlpha, speed),
                alpha(1f, speed)));
    }

    private TileSize mazhorSize, plainSize;

    @Override
    protected final TouchableTile createBackground(TextureAtlas atlas) {
        // Layers are added in this order, so each later one is drawn above the earlier ones.
        TouchableTile touchableTile = super.createBackground(atlas);

        background = new Image(atlas.findRegion("bg_android"));
        addActor(background);

        pinkStrip = new Image(atlas.findRegion("pink_strip"));
        pinkStrip.setHeight(background.getHeight());
        pinkStrip.getColor().a = 0.6f;
        // The pink strip cycles between 0.6 and 0 alpha, taking 4 s each way.
        pinkStrip.addAction(repeat(-1, sequence(alpha(0f, 4f), alpha(0.6f, 4f))));
        addActor(pinkStrip);

        particleActor = new ParticleEffectActor(getScreen().getBackgroundEffect(), false);
        particleActor.start();
        addActor(particleActor);

        borderLine = new Image(atlas.findRegion("border_line"));
        borderLine.addAction(pulse(0.5f, 2f, 2f));
        addActor(borderLine);

        borderLinePink = new Image(atlas.findRegion("border_line_pink"));
        borderLinePink.addAction(pulse(0f, 2f, 0f));
        addActor(borderLinePink);

        return touchableTile;
    }

    private boolean compact;

    @Override
    protected final boolean isInteractive() {
        return false;
    }

    @Override
    protected final NoteTile newTile(TileRegions tileRegions) {
        return new DrawableNoteTile(new TextureRegionDrawable(tileRegions.up),
                new TextureRegionDrawable(tileRegions.down));
    }

    private ParticleEffectActor particleActor;

    /**
     * Caches one size per kind on first use.
     */
    private TileSize pickSize(TextureAtlas atlas, boolean mazhor) {
        TileSize size;
        if (mazhor) {
            if (mazhorSize == null) {
                mazhorSize = createSize(mazhor, atlas);
            }
            size = mazhorSize;
        }else {
            if (plainSize == null) {
                plainSize = createSize(mazhor, atlas);
            }
            size = plainSize;
        }
        return size;
    }

    private TileSize createSize(boolean mazhor, TextureAtlas atlas) {
        TileSize size;
        String suffix = getInstrument().getSkin().suffix;
        if (!mazhor) {
            String regionName = String.format("note_%s", suffix);
            Image tileImage = new Image(atlas.findRegion(regionName));
            size = new TileSize(tileImage.getWidth(), tileImage.getHeight());
        }else {
            String regionName = String.format("mazhor_%s", suffix);
            Image tileImage = new Image(atlas.findRegion(regionName));
            // mazhor tiles take the height of the plain tiles
            size = new TileSize(tileImage.getWidth(), pickSize(atlas, false).height);
        }
        return size;
    }

    /**
     * Pins the background and strip at x = -getX() so they stay put while the layer moves
     * sideways. The vertical offset moves the border lines and the base line, with the pink line
     * half a border height plus 2 above the other.
     */
    public final void setScrollOffset(float dy) {
        float x = -getX();
        background.setX(x);
        pinkStrip.setX(x);
        scrollY = dy;

        borderLine.setPosition(x, dy);
        borderLinePink.setPosition(x, dy + borderLine.getHeight() / 2f + 2);
    }

    private static final class TileSize {
        private final float width;
        private final float height;

        public TileSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public final void onEffectFinished(EffectOwner owner) {
        effectPool.free(owner.getEffect());
    }
}
