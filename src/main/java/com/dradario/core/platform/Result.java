/*
 * Wraps any value the platform returns and reads it as text or as a flag.
 */
package com.dradario.core.platform;

/**
 * A platform's answer to a request: a text, a flag, or nothing.
 */
public final class Result {
    public static final Result EMPTY = new Result(null);

    private final Object value;

    public Result(Object value) {
        this.value = value;
    }

    /**
     * An empty answer reads as "".
     */
    public String asString() {
        return value == null ? "" : value.toString();
    }

    /**
     * Only a true flag or the text "true" read as true.
     */
    public boolean asBoolean() {
        // parseBoolean ignores case, so "TRUE" reads as true too; an empty answer reads as false.
        return Boolean.parseBoolean(asString());
    }
}
