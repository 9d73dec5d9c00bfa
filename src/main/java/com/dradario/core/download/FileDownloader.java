/*
 * Fetches a url with HttpURLConnection on a new daemon thread per call and hands the body to the
 * disk cache, which returns the stored file. The file or the IOException is then posted to the
 * game's thread through Gdx.app.postRunnable, so one callback method runs there for each such
 * download.
 */
package com.dradario.core.download;

import com.badlogic.gdx.Gdx;
import com.dradario.core.cache.DiskCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a disk cache on a thread of its own, and reports on the game's thread, so
 * the callback may make textures of the file.
 */
public final class FileDownloader {
    public interface Callback {
        void onFile(File file);

        void onError(Throwable error);
    }

    private FileDownloader() {
    }

    public static void download(final String url, final DiskCache cache, final Callback callback) {
        Thread thread = new Thread(() -> {
            try {
                final File file = fetch(url, cache);
                Gdx.app.postRunnable(() -> callback.onFile(file));
            } catch (final IOException e) {
                Gdx.app.postRunnable(() -> callback.onError(e));
            }
        }, "FileDownloader");
        // A daemon thread does not keep the program running when it exits.
        thread.setDaemon(true);
        thread.start();
    }

    private static File fetch(String url, DiskCache cache) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            // Any status but 200 is an error, so nothing reaches the cache for, say, a 404.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return cache.put(url, in);
            }
        } finally {
            // Runs whether the fetch succeeded or threw, so the connection is always released.
            connection.disconnect();
        }
    }
}
