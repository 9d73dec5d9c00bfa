/*
 * A Runnable that calls onDownloadError on the given SongDownloader with the stored error code;
 * create is the only way to make one, since the constructor is private.
 */
package com.dradario.download;

final class DownloadErrorTask implements Runnable
{
    private final SongDownloader downloader;
    private final int errorCode;

    private DownloadErrorTask(SongDownloader downloader, int errorCode)
    {
        this.downloader = downloader;
        this.errorCode = errorCode;
    }

    public static Runnable create(SongDownloader downloader, int errorCode) {
        return new DownloadErrorTask(downloader, errorCode);
    }

    @Override
    public final void run()
    {
        downloader.onDownloadError(errorCode);
    }
}
