/*
 * Collects a platform request's main value and named values, each setter returning this so calls
 * chain.
 */
package com.dradario.core.platform;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a platform request: a main value and named values.
 */
public final class Params {
    private String value;
    /**
     * Keeps the order of first insertion for toString; putting a key again replaces its value in
     * place.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public Params value(String value) {
        this.value = value;
        return this;
    }

    public Params put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getValue() {
        return value;
    }

    public String get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return "Params{value=" + value + ", " + values + '}';
    }
}
