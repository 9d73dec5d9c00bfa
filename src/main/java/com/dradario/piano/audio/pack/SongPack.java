/*
 * A plain holder of a song pack's hash and zip path, filled through its setters; it has no logic
 * of its own.
 */
package com.dradario.piano.audio.pack;

/**
 * A song pack on the server: the hash that names it and the path of its zip.
 */
public class SongPack {
    private String hash;
    private String url;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
