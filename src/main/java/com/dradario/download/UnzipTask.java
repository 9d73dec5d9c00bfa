/*
 * A Runnable that passes the files it was given to unzipPacks on the given SongDownloader; the
 * array is kept as it is, not copied.
 */
package com.dradario.download;

import java.io.File;

final class UnzipTask implements Runnable
{
    private final SongDownloader downloader;
    private final File[] files;

    private UnzipTask(SongDownloader downloader, File[] files)
    {
        this.downloader = downloader;
        this.files = files;
    }

    public static Runnable create(SongDownloader downloader, File[] files) {
        return new UnzipTask(downloader, files);
    }

    @Override
    public final void run()
    {
        downloader.unzipPacks(files);
    }
}
