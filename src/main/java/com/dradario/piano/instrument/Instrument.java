/*
 * Holds the data of one playable instrument: identity, key range, sound and style names, lock
 * state, playback speed and pitch, plus its asset location and per-key NoteData. Instances are
 * filled field by field or copied with the copy constructor, and the style string is wrapped into
 * a Skin on demand. Equality rests on id, name, sound and lockType, and a list of instruments is
 * carried by the nested InstrumentSet.
 */
package com.dradario.piano.instrument;

/**
 * Instrument model.
 */
public class Instrument {

    public static final int[] sectionIndexes = new int[]{0, 1, 2, 3};

    private Assets assets;

    public int id;

    public int keysCount;
    public LockType lockType;
    public int startIndex;
    public String name;
    public String region;
    public String localizedNameKey;
    public String sound;
    public String style;
    public boolean pedal;
    public int order;

    public float speed;
    public float pitch;

    /**
     * Per-key note data; getKeys and setKeys hand out and store the same array reference, so
     * changes a caller makes to the array are seen here.
     */
    private NoteData[] keys;

    public Instrument() {
        // Defaults to UNLOCKED so that isUnlocked, equals and toString find a lock state even when
        // none is set.
        lockType = LockType.UNLOCKED;
    }

    /**
     * Copy Constructor
     *
     * @param other instance to copy
     */
    public Instrument(final Instrument other) {
        // Copies the fields one by one except order, speed and pitch, which stay at 0; the keys
        // array and the Assets object are shared with the other instance, not duplicated.
        this.id = other.id;
        this.keysCount = other.keysCount;
        this.startIndex = other.startIndex;
        this.name = other.name;
        this.region = other.region;
        this.sound = other.sound;
        this.style = other.style;
        this.pedal = other.pedal;
        this.assets = other.assets;
        this.keys = other.keys;
        this.localizedNameKey = other.localizedNameKey;
        this.lockType = other.lockType;
    }

    public final Assets getAssets() {
        return assets;
    }

    public final void setAssets(final Assets assets) {
        this.assets = assets;
    }

    @Override
    public String toString() {
        // lockType.name() needs a non-null lockType; keys, assets, order, speed and pitch are not
        // printed.
        return "Instrument" +
                "{id=" + id +
                ", keysCount=" + keysCount +
                ", startIndex=" + startIndex +
                ", name='" + name + '\'' +
                ", region='" + region + '\'' +
                ", localizedNameKey='" + localizedNameKey + '\'' +
                ", sound='" + sound + '\'' +
                ", style='" + style + '\'' +
                ", pedal=" + pedal +
                ", lockType=" + lockType.name() +
                '}';
    }

    @Override
    public int hashCode() {
        // Mixes id, name and sound with the usual 31 multiplier; lockType is left out, which still
        // agrees with equals, since instruments that are equal share these three fields.
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((sound == null) ? 0 : sound.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Instrument other = (Instrument) obj;
        if (id != other.id)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (sound == null) {
            if (other.sound != null)
                return false;
        } else if (!sound.equals(other.sound))
            return false;
        // Enum constants are singletons, so reference comparison is enough here.
        if (lockType == null) {
            if (other.lockType != null)
                return false;
        } else if (lockType != other.lockType)
            return false;
        return true;
    }

    /**
     * Instrument assets
     */
    public static final class Assets {
        public String path;
        public String format;
        public String tag;
    }

    public final boolean isUnlocked() {
        // LOCKED and PREMIUM both count as not unlocked.
        return lockType == LockType.UNLOCKED;
    }

    public enum LockType {
        UNLOCKED,
        LOCKED,
        PREMIUM
    }


    public final NoteData[] getKeys() {
        return keys;
    }

    public final void setKeys(final NoteData[] keys) {
        this.keys = keys;
    }

    /**
     * The art of the keys: the regions note_suffix and mazhor_suffix, after the style.
     */
    public final Skin getSkin() {
        // Creates a new Skin on every call; its suffix is the style string, null included.
        return new Skin(style);
    }

    public static final class Skin {
        public final String suffix;

        Skin(String suffix) {
            this.suffix = suffix;
        }
    }

    /**
     * The instruments of the game, as the instrument data file lists them.
     */
    public static final class InstrumentSet {
        public com.badlogic.gdx.utils.Array<Instrument> instruments;
    }
}
