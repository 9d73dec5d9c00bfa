/*
 * A Runnable that calls loadSongs on the given SongDownloader; create is the only way to make one.
 */
package com.dradario.download;

final class LoadSongsTask implements Runnable
{
    private final SongDownloader downloader;

    @Override
    public final void run()
    {
        downloader.loadSongs();
    }

    private LoadSongsTask(SongDownloader downloader)
    {
        this.downloader = downloader;
    }

    public static Runnable create(SongDownloader downloader) {
        return new LoadSongsTask(downloader);
    }
}
