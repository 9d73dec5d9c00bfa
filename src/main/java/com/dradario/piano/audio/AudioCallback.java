/*
 * Notified once when an audio job finishes; it carries no result.
 */
package com.dradario.piano.audio;

public interface AudioCallback {
    void onComplete();
}
