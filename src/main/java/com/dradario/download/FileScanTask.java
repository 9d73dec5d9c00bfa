package com.dradario.download;

import java.io.File;

final class FileScanTask implements Runnable
{
    private final SongDownloader downloader;
    private final File[] files;

    private FileScanTask(SongDownloader downloader, File[] files)
    {
        this.downloader = downloader;
        this.files = files;
    }

    public static Runnable create(SongDownloader downloader, File[] files) {
        return new FileScanTask(downloader, files);
    }

    @Override
    public final void run()
    {
        downloader.unzipPacks(files);
    }
}
