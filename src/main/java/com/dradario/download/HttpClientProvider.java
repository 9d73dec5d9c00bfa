/*
 * Holds one AsyncHttpClient, made when the class is first used, and hands out that same instance
 * every time.
 */
package com.dradario.download;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The one HTTP client that the song-pack requests share.
 */
final class HttpClientProvider {
    private static final AsyncHttpClient CLIENT = new AsyncHttpClient();

    private HttpClientProvider() {
    }

    static AsyncHttpClient getClient() {
        return CLIENT;
    }
}
