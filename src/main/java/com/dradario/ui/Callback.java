/*
 * A single-method callback, onDone, with no arguments and no result.
 */
package com.dradario.ui;

public interface Callback {
    void onDone();
}
