/*
 * Two callbacks, one for success and one for any failed step, each without details.
 */
package com.dradario.download;

/**
 * Told by the {@link SongDownloader} when the downloaded songs are merged into the settings, and when
 * a step failed.
 */
public interface DownloadListener {
    void onSongsLoaded();

    void onDownloadFailed();
}
