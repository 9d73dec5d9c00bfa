package com.dradario.download;

final class ErrorRetryTask implements Runnable
{
    private final SongDownloader downloader;
    private final int errorCode;

    private ErrorRetryTask(SongDownloader downloader, int errorCode)
    {
        this.downloader = downloader;
        this.errorCode = errorCode;
    }

    public static Runnable create(SongDownloader downloader, int errorCode) {
        return new ErrorRetryTask(downloader, errorCode);
    }

    @Override
    public final void run()
    {
        downloader.onPacksReady(errorCode);
    }
}
