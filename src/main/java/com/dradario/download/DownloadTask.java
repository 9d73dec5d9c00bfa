/*
 * Carries one song pack's hash and URL through the download queue, copying both into the inherited
 * SongPack fields as it is built.
 */
package com.dradario.download;

import com.dradario.piano.audio.pack.SongPack;

final class DownloadTask extends SongPack
{
    final SongDownloader downloader;
    final String hash;
    final String url;

    DownloadTask(SongDownloader downloader, String hash, String url)
    {
        this.downloader = downloader;
        this.hash = hash;
        this.url = url;

        setHash(hash);
        setUrl(url);
    }
}
